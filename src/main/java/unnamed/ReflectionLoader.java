/*
 * Gathers static helpers around listeners, TLS streams, reflection requests and player updates.
 * The main path is writeReflectedValues. It polls one TileChecker request from StorageConfig.cache
 * and writes the request count. For each entry it then writes either a preset status byte, or the
 * outcome of a field read, field write, modifier query or static method call. Finally it closes
 * the block from its start position and unlinks the request. The other helpers set a listener's
 * kind from the social primary list, expose a TLS input stream, store a timeout, and refresh every
 * indexed player.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.OptionalDataException;
import java.io.StreamCorruptedException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Iterator;

public class ReflectionLoader {
    static int selector;
    public static final int FLAG_ONE = 1;
    static final int BUFFER_LIMIT = 8192;
    static final int MAX_TYPE = 70;
    public static final int FLAG_231 = 231;
    static int tickCounter;

    /**
     * The constructor always throws, so only the static members are used.
     */
    ReflectionLoader() throws Throwable {
        throw new Error();
    }

    public static void setStateFromFlag(Listener listener) {
        // A listener whose nameKey is in the primary list becomes PRESENT; every other listener
        // becomes ABSENT.
        listener.kind = Social.instance.primaryList.containsKeyChecked(listener.nameKey, -133638623) ? ValueKind.PRESENT : ValueKind.ABSENT;
    }

    public static InputStream getTlsInputStream(ComponentNode node) throws IOException {
        return node.val$tlsClientProtocol.getInputStream();
    }

    // Answers a queued reflection request: each entry reads, writes or inspects a field or method
    // and writes a result code (negative on failure) to the stream.
    public static void writeReflectedValues(SceneDescriptor stream, int check) {
        try {
            // Each call answers at most one request. If nothing is queued, nothing is written.
            TileChecker cache = (TileChecker) StorageConfig.cache.poll();
            if (null == cache) {
                if (check <= -2023912066) {
                    ;
                }
            } else {
                // The start position is remembered so Buffer4.finishBlock can close the block this
                // call writes. The stored position is scaled by a constant.
                int start = -1275301079 * stream.position;
                stream.writeInt(1193523613 * cache.count, (byte) 82);

                // If check is at or below -2023912066, several branches throw or return early. An
                // early return skips finishBlock and leaves the request queued.
                for (int key = 0; key < 963250083 * cache.index; ++key) {
                    // When sizes[key] is nonzero, that value is written as the entry's only byte
                    // and no reflection is attempted.
                    if (cache.sizes[key] != 0) {
                        if (check <= -2023912066) {
                            throw new IllegalStateException();
                        }

                        stream.writeByte(cache.sizes[key], (byte) 95);
                    } else {
                        try {
                            int e = cache.ids[key];
                            // Operation codes are: 0 reads a static int field, 1 writes
                            // offsets[key] into it, 2 gives the field's modifiers, 3 calls a
                            // static method, and 4 gives the method's modifiers. A leading 0 byte
                            // marks success. Any other code writes nothing for that entry.
                            if (e == 0) {
                                // The null receiver means only static fields can be read. A
                                // non-static field raises NullPointerException, which is reported
                                // as -19.
                                int value = cache.fields[key].getInt(null);
                                stream.writeByte(0, (byte) 118);
                                stream.writeInt(value, (byte) 60);
                            } else if (e == 1) {
                                if (check <= -2023912066) {
                                    throw new IllegalStateException();
                                }

                                cache.fields[key].setInt(null, cache.offsets[key]);
                                stream.writeByte(0, (byte) 27);
                            } else if (2 == e) {
                                if (check <= -2023912066) {
                                    throw new IllegalStateException();
                                }

                                int value = cache.fields[key].getModifiers();
                                stream.writeByte(0, (byte) 53);
                                stream.writeInt(value, (byte) 46);
                            }

                            // This is a separate if rather than part of the chain above, so it is
                            // also tested after codes 0–2, where it cannot match.
                            if (3 == e) {
                                Method m = cache.methods[key];
                                byte[][] buffs = cache.tileData[key];
                                // Each argument is deserialized with Java serialization from its
                                // own byte array, so args holds one object per buffer in the same
                                // order.
                                Object[] args = new Object[buffs.length];

                                for (int i = 0; i < buffs.length; ++i) {
                                    if (check <= -2023912066) {
                                        return;
                                    }

                                    args[i] = (new ObjectInputStream(new ByteArrayInputStream(buffs[i]))).readObject();
                                }

                                // With a null receiver, only static methods can be invoked. An
                                // instance method raises NullPointerException, which is reported
                                // as -19.
                                Object result = m.invoke(null, args);
                                // Result tags are written as follows. null gives 0. Any Number
                                // gives 1 and then a long, so Integer 7 becomes tag 1 followed by
                                // 7L. A String gives 2 and then the string. Any other type gives 4
                                // with no value.
                                if (null == result) {
                                    stream.writeByte(0, (byte) 19);
                                } else if (result instanceof Number) {
                                    if (check <= -2023912066) {
                                        throw new IllegalStateException();
                                    }

                                    stream.writeByte(1, (byte) 34);
                                    stream.writeLong(((Number) result).longValue());
                                } else if (result instanceof String) {
                                    if (check <= -2023912066) {
                                        return;
                                    }

                                    stream.writeByte(2, (byte) 22);
                                    Buffer4.writeString(stream, (String) result, -1559098139);
                                } else {
                                    stream.writeByte(4, (byte) 65);
                                }
                            } else if (4 == e) {
                                if (check <= -2023912066) {
                                    throw new IllegalStateException();
                                }

                                int value = cache.methods[key].getModifiers();
                                stream.writeByte(0, (byte) 29);
                                stream.writeInt(value, (byte) 89);
                            }
                        } catch (ClassNotFoundException ex) {
                            stream.writeByte(-10, (byte) 125);
                        } catch (InvalidClassException ex) {
                            stream.writeByte(-11, (byte) 124);
                        } catch (StreamCorruptedException ex) {
                            stream.writeByte(-12, (byte) 61);
                        } catch (OptionalDataException ex) {
                            stream.writeByte(-13, (byte) 47);
                        } catch (IllegalAccessException ex) {
                            stream.writeByte(-14, (byte) 45);
                        } catch (IllegalArgumentException ex) {
                            stream.writeByte(-15, (byte) 62);
                        } catch (InvocationTargetException ex) {
                            stream.writeByte(-16, (byte) 27);
                        } catch (SecurityException ex) {
                            stream.writeByte(-17, (byte) 25);
                        } catch (IOException ex) {
                            stream.writeByte(-18, (byte) 91);
                        } catch (NullPointerException ex) {
                            stream.writeByte(-19, (byte) 94);
                        } catch (Exception ex) {
                            stream.writeByte(-20, (byte) 73);
                        } catch (Throwable ex) {
                            stream.writeByte(-21, (byte) 113);
                        }
                    }
                }

                // The block is closed and the request unlinked only after every entry is written,
                // so a completed call consumes its request once.
                Buffer4.finishBlock(stream, start, 1236951337);
                LinkedNode.unlinkNode(cache);
            }
        } catch (RuntimeException ex) {
            throw ExceptionWrapper.wrap(ex, "ph.aj(" + ')');
        }
    }

    public static void setTimeout(Caches obj, int timeout) {
        if (obj == null) {
            obj.applyTimeout(timeout);
        } else {
            // Stores the timeout scaled by a constant, then calls GroundItemCache.savePreferences.
            obj.timeout = -1524016509 * timeout;
            GroundItemCache.savePreferences(235615135);
        }
    }

    /**
     * Players are looked up in FlagSnapshot.cursorSprite.players by the ids in client.playerIndex,
     * independent of the world view, so each player is updated once per world view. Ids with no
     * player are skipped. b must be negative, or the loop throws or returns early.
     */
    static final void updateAllPlayers(byte b) {
        try {
            Iterator iter = client.worldViews.iterator();
            while (iter.hasNext()) {
                if (b >= 0) {
                    throw new IllegalStateException();
                }

                Actor2 loader = (Actor2) iter.next();
                for (int id = 0; id < -2126448481 * client.playerIndex.count; ++id) {
                    Listener player = (Listener) FlagSnapshot.cursorSprite.players.get(client.playerIndex.indices[id]);
                    if (player != null) {
                        if (b >= 0) {
                            return;
                        }

                        Listener.update(player, -1507286124);
                    }
                }
            }

        } catch (RuntimeException ex) {
            throw ExceptionWrapper.wrap(ex, "ph.op(" + ')');
        }
    }
}
