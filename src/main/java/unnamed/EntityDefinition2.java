package unnamed;

public class EntityDefinition2 extends LinkNode {
  
  char code;
  boolean interactive = true;
  public int size;
  public String name;
  public static Cache cache = new Cache(64);
  static Archive2 archive;
  static final int MAX_COUNT = 25;
  static final int MAX_SIZE = 10;

  EntityDefinition2() {}

  public static void decodeField(EntityDefinition2 def, Buffer4 buffer, int opcode, int flags) {
    if (def == null) {
      def.applyFieldChecked(buffer, opcode, opcode);
    } 
    try {
      if (1 == opcode) {
        if (flags >= -33287937) {
          return;
        }
        int codeVal = buffer.em(587875902) & 0xff;
        if (0 == codeVal) {
          throw new IllegalArgumentException(new StringBuilder().append("").append(Integer.toString(codeVal, 16)).toString());
        }
        if (codeVal >= 128) {
          if (flags >= -33287937) {
            return;
          }
          if (codeVal < 160) {
            if (flags >= -33287937) {
              throw new IllegalStateException();
            }
            char extraVal = Cp1252Codec.extraChars[codeVal - 128];
            if ('\u0000' == extraVal) {
              if (flags >= -33287937) {
                throw new IllegalStateException();
              }
              extraVal = 63;
            } 
            codeVal = extraVal;
          }
        } 
        
        def.code = (char) codeVal;
      } else if (opcode == 2) {
        if (flags >= -33287937) {
          throw new IllegalStateException();
        }
        def.size = Buffer4.ig(buffer, 1687107415) * -273074909;
      } else if (opcode == 4) {
        if (flags >= -33287937) {
          throw new IllegalStateException();
        }
        def.interactive = false;
      } else if (opcode == 5) {
        if (flags >= -33287937) {
          throw new IllegalStateException();
        }
        def.name = buffer.dk((byte) 13);
      }
    } catch (RuntimeException e) {
      throw ExceptionWrapper.aj(e, new StringBuilder().append("hl.al(").append(')').toString());
    }
  }

  public static void applyField(EntityDefinition2 def, Buffer4 buffer, int opcode) {
    if (def == null) {
      def.decode(buffer);
    }
    if (1 == opcode) {
      int codeVal = buffer.em(587875902) & 0xff;
      if (0 == codeVal) {
        throw new IllegalArgumentException(new StringBuilder().append("").append(Integer.toString(codeVal, 16)).toString());
      }
      if (codeVal >= 128 && codeVal < 160) {
        char extraVal = Cp1252Codec.extraChars[codeVal - 128];
        if ('\u0000' == extraVal) {
          extraVal = 63;
        }
        codeVal = extraVal;
      }
      def.code = (char) codeVal;
    } else if (opcode == 2) {
      def.size = Buffer4.ig(buffer, 1687107415) * -273074909;
    } else if (opcode == 4) {
      def.interactive = false;
    } else if (opcode == 5) {
      def.name = buffer.dk((byte) -88);
    }
  }

  
  void finish(int current) {
    try {
      return;
    } catch (RuntimeException e) {
      throw ExceptionWrapper.aj(e, new StringBuilder().append("hl.an(").append(')').toString());
    }
  }
  
  void reset2() {
  }
  
  public static void setStore(Archive2 store) {
    archive = store;
  }
  
  public static void setArchive(Archive2 store) {
    archive = store;
  }
  
  public static void setSource(Archive2 store) {
    archive = store;
  }
  
  public static EntityDefinition2 load(int id) {
    EntityDefinition2 cached = (EntityDefinition2) Cache.lookup(cache, id);
    if (cached != null) {
      return cached;
    } 
    byte[] data = Archive2.gp(archive, 11, id, -138984167);
    EntityDefinition2 loaded = new EntityDefinition2();
    if (null != data) {
      loaded.decodeOpcodes(new Buffer4(data), -522712173);
    } 
    
    loaded.finish(1438749269);
    cache.put(loaded, id);
    return loaded;
  }
  
  void applyFieldChecked(Buffer4 buffer, int opcode, int flags) {
    try {
      if (1 == opcode) {
        if (flags >= -33287937) {
          return;
        }
        int codeVal = buffer.em(587875902) & 0xff;
        if (0 == codeVal) {
          throw new IllegalArgumentException(new StringBuilder().append("").append(Integer.toString(codeVal, 16)).toString());
        }
        if (codeVal >= 128) {
          if (flags >= -33287937) {
            return;
          }
          if (codeVal < 160) {
            if (flags >= -33287937) {
              throw new IllegalStateException();
            }
            char extraVal = Cp1252Codec.extraChars[codeVal - 128];
            if ('\u0000' == extraVal) {
              if (flags >= -33287937) {
                throw new IllegalStateException();
              }
              extraVal = 63;
            } 
            codeVal = extraVal;
          }
        } 
        
        code = (char) codeVal;
      } else if (opcode == 2) {
        if (flags >= -33287937) {
          throw new IllegalStateException();
        }
        size = Buffer4.ig(buffer, 1687107415) * -273074909;
      } else if (opcode == 4) {
        if (flags >= -33287937) {
          throw new IllegalStateException();
        }
        interactive = false;
      } else if (opcode == 5) {
        if (flags >= -33287937) {
          throw new IllegalStateException();
        }
        name = buffer.dk((byte) 13);
      }
    } catch (RuntimeException e) {
      throw ExceptionWrapper.aj(e, new StringBuilder().append("hl.al(").append(')').toString());
    }
  }

  void readField(Buffer4 buffer, int opcode) {
    if (1 == opcode) {
      int codeVal = buffer.em(587875902) & 0xff;
      if (0 == codeVal) {
        throw new IllegalArgumentException(new StringBuilder().append("").append(Integer.toString(codeVal, 16)).toString());
      }
      if (codeVal >= 128 && codeVal < 160) {
        char extraVal = Cp1252Codec.extraChars[codeVal - 128];
        if ('\u0000' == extraVal) {
          extraVal = 63;
        }
        codeVal = extraVal;
      }
      code = (char) codeVal;
    } else if (opcode == 2) {
      size = Buffer4.ig(buffer, 1687107415) * -273074909;
    } else if (opcode == 4) {
      interactive = false;
    } else if (opcode == 5) {
      name = buffer.dk((byte) -77);
    }
  }

  void parseField(Buffer4 buffer, int opcode) {
    if (1 == opcode) {
      int codeVal = buffer.em(587875902) & 0xff;
      if (0 == codeVal) {
        throw new IllegalArgumentException(new StringBuilder().append("").append(Integer.toString(codeVal, 16)).toString());
      }
      if (codeVal >= 128 && codeVal < 160) {
        char extraVal = Cp1252Codec.extraChars[codeVal - 128];
        if ('\u0000' == extraVal) {
          extraVal = 63;
        }
        codeVal = extraVal;
      }
      code = (char) codeVal;
    } else if (opcode == 2) {
      size = Buffer4.ig(buffer, 1687107415) * -273074909;
    } else if (opcode == 4) {
      interactive = false;
    } else if (opcode == 5) {
      name = buffer.dk((byte) -3);
    }
  }
  
  void decodeOpcodes(Buffer4 buffer, int mode) {
    try {
      while (true) {
        int opcode = Buffer4.xo(buffer, (byte) -29);
        if (opcode == 0) {
          if (mode != -522712173) {
            throw new IllegalStateException();
          }
          return;
        }
        
        decodeField(this, buffer, opcode, -1016018465);
      }
    } catch (RuntimeException e) {
      throw ExceptionWrapper.aj(e, new StringBuilder().append("hl.ai(").append(')').toString());
    }
  }

  // Reads opcodes until the terminating 0.
  void decode(Buffer4 buffer) {
    while (true) {
      int opcode = Buffer4.xo(buffer, (byte) -6);
      if (opcode == 0) {
        return;
      }
      decodeField(this, buffer, opcode, -1518168237);
    }
  }


  public boolean isSolidChecked(int token){
    try {
      boolean solid;
      if ('s' == code) {
        if (token == -357871319) {
          throw new IllegalStateException();
        }
        solid = true;
      } else {
        solid = false;
      }
      return solid;
    } catch (RuntimeException e) {
      throw ExceptionWrapper.aj(e, new StringBuilder().append("hl.ac(").append(')').toString());
    }
  }

  
  public boolean isSolid() {
    return isSolidChecked(-1089998298);
  }
  
  public boolean isSolidSymbol() {
    return 's' == code;
  }
  
  public boolean isSolidMarked() {
    return 's' == code;
  }
  
  public int getSize() {
    return size * 116433547;
  }
  
  public String getName() {
    return name;
  }
  
  public boolean isSolidFlagged() {
    return 's' == code;
  }
  

  /** True for a param whose values are strings (type 's'). */
  boolean isStringType(int guard) {
    return this.code == 's';
  }
}
