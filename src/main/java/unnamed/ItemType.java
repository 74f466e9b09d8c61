/*
 * Defines a fixed set of 102 message types, TYPE_0 to TYPE_101, each pairing a slot with a
 * capacity, followed by named aliases for the senders. TYPE_2 and TYPE_3 are built in their
 * declarations and the rest in the static block. The slot passed for each type equals the number
 * in its field name. PooledObject.create sizes a buffer from a type's capacity and writes a value
 * taken from its slot as the first byte, so the slot is what marks the type in the written data.
 * Two static helpers test a holder's target and count an entry's children.
 */
package unnamed;

public class ItemType implements Resettable {
   /**
    * Blank finals like this one are assigned in the static block below, and the compiler requires
    * each to be assigned exactly once there.
    */
   public static final ItemType TYPE_0;
   public static final ItemType TYPE_1;
   /**
    * Created at its declaration. Together with TYPE_3 it is one of only two types not built in the
    * static block, and both are ready before that block runs because static initializers run top
    * to bottom.
    */
   public static final ItemType TYPE_2 = new ItemType(2, 10);
   public static final ItemType TYPE_3 = new ItemType(3, -1);
   public static final ItemType TYPE_4;
   public static final ItemType TYPE_5;
   public static final ItemType TYPE_6;
   public static final ItemType TYPE_7;
   public static final ItemType TYPE_8;
   public static final ItemType TYPE_9;
   public static final ItemType TYPE_10;
   public static final ItemType TYPE_11;
   public static final ItemType TYPE_12;
   public static final ItemType TYPE_13;
   public static final ItemType TYPE_14;
   public static final ItemType TYPE_15;
   public static final ItemType TYPE_16;
   public static final ItemType TYPE_17;
   public static final ItemType TYPE_18;
   public static final ItemType TYPE_19;
   /**
    * Package-private, like TYPE_33, TYPE_42, TYPE_55 and TYPE_56, so only code in this package
    * reaches it by this name. TYPE_20, TYPE_33 and TYPE_42 are still exposed through the public
    * aliases MENU_OP_60, MENU_OP_49 and MENU_OP_5.
    */
   static final ItemType TYPE_20;
   public static final ItemType TYPE_21;
   public static final ItemType TYPE_22;
   public static final ItemType TYPE_23;
   public static final ItemType TYPE_24;
   public static final ItemType TYPE_25;
   public static final ItemType TYPE_26;
   public static final ItemType TYPE_27;
   public static final ItemType TYPE_28;
   public static final ItemType TYPE_29;
   public static final ItemType TYPE_30;
   public static final ItemType TYPE_31;
   public static final ItemType TYPE_32;
   static final ItemType TYPE_33;
   public static final ItemType TYPE_34;
   public static final ItemType TYPE_35;
   public static final ItemType TYPE_36;
   public static final ItemType TYPE_37;
   public static final ItemType TYPE_38;
   public static final ItemType TYPE_39;
   public static final ItemType TYPE_40;
   public static final ItemType TYPE_41;
   static final ItemType TYPE_42;
   public static final ItemType TYPE_43;
   public static final ItemType TYPE_44;
   public static final ItemType TYPE_45;
   public static final ItemType TYPE_46;
   public static final ItemType TYPE_47;
   public static final ItemType TYPE_48;
   public static final ItemType TYPE_49;
   public static final ItemType TYPE_50;
   public static final ItemType TYPE_51;
   public static final ItemType TYPE_52;
   public static final ItemType TYPE_53;
   public static final ItemType TYPE_54;
   static final ItemType TYPE_55;
   static final ItemType TYPE_56;
   public static final ItemType TYPE_57;
   public static final ItemType TYPE_58;
   public static final ItemType TYPE_59;
   public static final ItemType TYPE_60;
   public static final ItemType TYPE_61;
   public static final ItemType TYPE_62;
   public static final ItemType TYPE_63;
   public static final ItemType TYPE_64;
   public static final ItemType TYPE_65;
   public static final ItemType TYPE_66;
   public static final ItemType TYPE_67;
   public static final ItemType TYPE_68;
   public static final ItemType TYPE_69;
   public static final ItemType TYPE_70;
   public static final ItemType TYPE_71;
   public static final ItemType TYPE_72;
   public static final ItemType TYPE_73;
   public static final ItemType TYPE_74;
   public static final ItemType TYPE_75;
   public static final ItemType TYPE_76;
   public static final ItemType TYPE_77;
   public static final ItemType TYPE_78;
   public static final ItemType TYPE_79;
   public static final ItemType TYPE_80;
   public static final ItemType TYPE_81;
   public static final ItemType TYPE_82;
   public static final ItemType TYPE_83;
   public static final ItemType TYPE_84;
   public static final ItemType TYPE_85;
   public static final ItemType TYPE_86;
   public static final ItemType TYPE_87;
   public static final ItemType TYPE_88;
   public static final ItemType TYPE_89;
   public static final ItemType TYPE_90;
   public static final ItemType TYPE_91;
   public static final ItemType TYPE_92;
   public static final ItemType TYPE_93;
   public static final ItemType TYPE_94;
   public static final ItemType TYPE_95;
   public static final ItemType TYPE_96;
   public static final ItemType TYPE_97;
   public static final ItemType TYPE_98;
   public static final ItemType TYPE_99;
   public static final ItemType TYPE_100;
   public static final ItemType TYPE_101;
   static Archive archive;
   /**
    * The slot given to the constructor, stored multiplied by a constant. Readers such as
    * PooledObject.create multiply it again before use, so it must not be compared or written as a
    * raw field value.
    */
   final int slot;
   /**
    * The capacity given to the constructor, stored scaled the same way. It takes -1 and -2 as well
    * as non-negative counts, and PooledObject.create chooses a buffer size from it.
    */
   final int capacity;

   static {
      TYPE_0 = new ItemType(0, 15);
      TYPE_1 = new ItemType(1, 3);
      TYPE_4 = new ItemType(4, -1);
      TYPE_5 = new ItemType(5, 3);
      TYPE_6 = new ItemType(6, 7);
      TYPE_7 = new ItemType(7, 16);
      TYPE_8 = new ItemType(8, -1);
      TYPE_9 = new ItemType(9, -2);
      TYPE_10 = new ItemType(10, 3);
      TYPE_11 = new ItemType(11, 11);
      TYPE_12 = new ItemType(12, 3);
      TYPE_13 = new ItemType(13, 6);
      TYPE_14 = new ItemType(14, 3);
      TYPE_15 = new ItemType(15, -1);
      TYPE_16 = new ItemType(16, 26);
      TYPE_17 = new ItemType(17, 8);
      TYPE_18 = new ItemType(18, 8);
      TYPE_19 = new ItemType(19, 7);
      TYPE_20 = new ItemType(20, 1);
      TYPE_21 = new ItemType(21, 22);
      TYPE_22 = new ItemType(22, -1);
      TYPE_23 = new ItemType(23, 8);
      TYPE_24 = new ItemType(24, 8);
      TYPE_25 = new ItemType(25, 1);
      TYPE_26 = new ItemType(26, 10);
      TYPE_27 = new ItemType(27, 11);
      TYPE_28 = new ItemType(28, 7);
      TYPE_29 = new ItemType(29, 7);
      TYPE_30 = new ItemType(30, 4);
      TYPE_31 = new ItemType(31, 4);
      TYPE_32 = new ItemType(32, 1);
      TYPE_33 = new ItemType(33, 2);
      TYPE_34 = new ItemType(34, 7);
      TYPE_35 = new ItemType(35, -2);
      TYPE_36 = new ItemType(36, -1);
      TYPE_37 = new ItemType(37, 3);
      TYPE_38 = new ItemType(38, -1);
      TYPE_39 = new ItemType(39, 3);
      TYPE_40 = new ItemType(40, 7);
      TYPE_41 = new ItemType(41, 3);
      TYPE_42 = new ItemType(42, 7);
      TYPE_43 = new ItemType(43, 4);
      TYPE_44 = new ItemType(44, 5);
      TYPE_45 = new ItemType(45, 2);
      TYPE_46 = new ItemType(46, 1);
      TYPE_47 = new ItemType(47, -1);
      TYPE_48 = new ItemType(48, 3);
      // Capacity 0, as also on TYPE_54, TYPE_58, TYPE_76 and TYPE_81. By the rule stated at the
      // aliases, the sender of heartbeat, which uses this type, writes no bytes.
      TYPE_49 = new ItemType(49, 0);
      TYPE_50 = new ItemType(50, -2);
      TYPE_51 = new ItemType(51, 16);
      TYPE_52 = new ItemType(52, 11);
      TYPE_53 = new ItemType(53, 4);
      TYPE_54 = new ItemType(54, 0);
      TYPE_55 = new ItemType(55, -1);
      TYPE_56 = new ItemType(56, -1);
      TYPE_57 = new ItemType(57, 4);
      TYPE_58 = new ItemType(58, 0);
      TYPE_59 = new ItemType(59, 15);
      TYPE_60 = new ItemType(60, 3);
      TYPE_61 = new ItemType(61, 2);
      TYPE_62 = new ItemType(62, -1);
      TYPE_63 = new ItemType(63, 8);
      TYPE_64 = new ItemType(64, 11);
      TYPE_65 = new ItemType(65, -1);
      TYPE_66 = new ItemType(66, 6);
      TYPE_67 = new ItemType(67, 8);
      TYPE_68 = new ItemType(68, -1);
      TYPE_69 = new ItemType(69, -1);
      TYPE_70 = new ItemType(70, -1);
      TYPE_71 = new ItemType(71, -1);
      TYPE_72 = new ItemType(72, 3);
      TYPE_73 = new ItemType(73, 7);
      TYPE_74 = new ItemType(74, 3);
      TYPE_75 = new ItemType(75, -1);
      TYPE_76 = new ItemType(76, 0);
      TYPE_77 = new ItemType(77, 6);
      TYPE_78 = new ItemType(78, 9);
      TYPE_79 = new ItemType(79, -1);
      TYPE_80 = new ItemType(80, 8);
      TYPE_81 = new ItemType(81, 0);
      TYPE_82 = new ItemType(82, 1);
      TYPE_83 = new ItemType(83, -1);
      TYPE_84 = new ItemType(84, -1);
      TYPE_85 = new ItemType(85, 8);
      TYPE_86 = new ItemType(86, 8);
      TYPE_87 = new ItemType(87, 2);
      TYPE_88 = new ItemType(88, 7);
      TYPE_89 = new ItemType(89, 7);
      TYPE_90 = new ItemType(90, 8);
      TYPE_91 = new ItemType(91, -1);
      TYPE_92 = new ItemType(92, 3);
      TYPE_93 = new ItemType(93, 2);
      TYPE_94 = new ItemType(94, 15);
      TYPE_95 = new ItemType(95, -2);
      TYPE_96 = new ItemType(96, 4);
      TYPE_97 = new ItemType(97, 15);
      TYPE_98 = new ItemType(98, -1);
      TYPE_99 = new ItemType(99, 7);
      TYPE_100 = new ItemType(100, 3);
      TYPE_101 = new ItemType(101, 9);
   }

   /*
    * The names the senders use. Each is the type whose capacity equals the bytes its sender writes
    * (-1: the sender writes a length byte first); senders of one packet share a type.
    */
   public static final ItemType heartbeat = TYPE_49;
   public static final ItemType MENU_OP_60 = TYPE_20;
   public static final ItemType resetPacket = TYPE_25;
   public static final ItemType MENU_OP_49 = TYPE_33;
   public static final ItemType MENU_OP_1002 = TYPE_45;
   public static final ItemType MENU_OP_1003 = TYPE_61;
   public static final ItemType MENU_OP_51 = TYPE_1;
   public static final ItemType MENU_OP_13 = TYPE_5;
   public static final ItemType MENU_OP_9 = TYPE_10;
   public static final ItemType MENU_OP_10 = TYPE_12;
   public static final ItemType MENU_OP_12 = TYPE_14;
   public static final ItemType MENU_OP_44 = TYPE_37;
   public static final ItemType MENU_OP_48 = TYPE_39;
   public static final ItemType MENU_OP_47 = TYPE_41;
   public static final ItemType MENU_OP_46 = TYPE_48;
   public static final ItemType MENU_OP_11 = TYPE_60;
   public static final ItemType MENU_OP_50 = TYPE_72;
   public static final ItemType MENU_OP_45 = TYPE_74;
   public static final ItemType FILTER_SETTINGS = TYPE_92;
   /**
    * The PLAYER_ACTION aliases are the same instances as MENU_OP_51, MENU_OP_45, MENU_OP_48 and
    * MENU_OP_12, so identity checks cannot tell these pairs apart.
    */
   public static final ItemType PLAYER_ACTION_1 = TYPE_1;
   public static final ItemType PLAYER_ACTION_4 = TYPE_74;
   public static final ItemType PLAYER_ACTION_6 = TYPE_39;
   public static final ItemType PLAYER_ACTION_7 = TYPE_14;
   public static final ItemType MENU_OP_WIDGET = TYPE_30;
   public static final ItemType SEND_VALUE = TYPE_31;
   public static final ItemType displayInfoPacket = TYPE_44;
   public static final ItemType MENU_OP_1004 = TYPE_13;
   public static final ItemType VALUE_INDEX = TYPE_66;
   public static final ItemType MENU_OP_19 = TYPE_6;
   public static final ItemType MENU_OP_21 = TYPE_19;
   public static final ItemType MENU_OP_18 = TYPE_28;
   public static final ItemType MENU_OP_1001 = TYPE_29;
   public static final ItemType MENU_OP_3 = TYPE_34;
   public static final ItemType MENU_OP_6 = TYPE_40;
   public static final ItemType MENU_OP_5 = TYPE_42;
   public static final ItemType MENU_OP_20 = TYPE_73;
   public static final ItemType MENU_OP_4 = TYPE_88;
   public static final ItemType MENU_OP_22 = TYPE_89;
   public static final ItemType MENU_OP_8 = TYPE_78;
   public static final ItemType MENU_OP_15 = TYPE_11;
   public static final ItemType MENU_OP_14 = TYPE_27;
   public static final ItemType MENU_OP_7 = TYPE_52;
   public static final ItemType MENU_OP_16 = TYPE_0;
   public static final ItemType MENU_OP_1 = TYPE_59;
   public static final ItemType MENU_OP_2 = TYPE_94;
   public static final ItemType MENU_OP_17 = TYPE_97;
   public static final ItemType MENU_OP_58 = TYPE_7;
   public static final ItemType actionPacket = TYPE_51;
   /**
    * scriptAction, memberAction, SESSION, PLAYER_REPORT, PRIVATE_MESSAGE and SUBMIT all use types
    * of capacity -1, so by the rule above their senders write a length byte first.
    */
   public static final ItemType scriptAction = TYPE_3;
   public static final ItemType memberAction = TYPE_4;
   public static final ItemType SESSION = TYPE_8;
   public static final ItemType PLAYER_REPORT = TYPE_15;
   public static final ItemType PRIVATE_MESSAGE = TYPE_22;
   public static final ItemType SUBMIT = TYPE_36;
   public static final ItemType ACTION = TYPE_9;

   /**
    * Multiplies both arguments by fixed constants before storing them, with int multiplication
    * wrapping on overflow. Readers apply their own multipliers, so a new type should be built here
    * from a plain slot and capacity.
    */
   ItemType(int slot, int capacity) {
      this.slot = slot * -1672712557;
      this.capacity = capacity * 1436451967;
   }

   /**
    * True when the holder has a target. A null holder throws NullPointerException.
    */
   public static boolean hasTarget(TargetHolder holder) {
      return holder.target != null;
   }

   /**
    * For a non-null entry, returns the number of elements in its children collection.
    */
   public static int sizeOf(HashedEntry col) {
      return col == null? col.childCount():col.children.size();
   }

}
