/*
 * Defines five fixed Priority instances, NONE through HUGE, each holding an ordinal and an id
 * (both 0–4) in scaled form, and exposes that id through the ByteCodec2 methods. Three lookups
 * find a Priority by id among all categories and fall back to NONE. The class also holds static
 * client helpers. processPendingLocations refreshes widgets of loaded, visible interface groups,
 * clearCache prints the status text, and updateCameraPosition moves the camera each call, either
 * toward a target tile or from override sources.
 */
package unnamed;

public class Priority implements ByteCodec2 {
   
   /**
    * Id multiplied by -444054977; the accessors multiply by -319902273 to read it.
    */
   final int value;
   
   final int index;
   
   static final Priority MEDIUM;
   
   static final Priority LARGE;
   
   static final Priority HUGE;
   
   static final Priority SMALL;
   
   static final Priority NONE;
   
   static int pendingCount;
   
   static int lastVersion;
   
   static final int ARG_SIZE = 21;
   
   static final int MAX_SIZE = 2048;
   
   static final int DEFAULT_SIZE = 26;
   
   /**
    * fromId, fromCache and fromStore have the same body: an id with no match yields NONE, never
    * null.
    */
   static Priority fromId(final int id) {
      Priority priority = (Priority) AnimThreadFactory.findById(PoolRegistry.getAllCategories((byte) 1), id, (byte) 1);
      if (null == priority) {
         priority = Priority.NONE;
      }
      return priority;
   }
   
   @Override
   public int indexOf(final byte unused) {
      try {
         // indexOf, rowCount and columnCount all return the decoded id, so for MEDIUM each gives
         // the same number.
         return value * -319902273;
      }
      catch (RuntimeException e) {
         throw ExceptionWrapper.wrap(e, "fo.aj(" + ')');
      }
   }
   
   @Override
   public int rowCount() {
      // Uses the same factor as columnCount and indexOf, which return the same value.
      return value * -319902273;
   }
   
   @Override
   public int columnCount() {
      return value * -319902273;
   }
   
   static final void clearCache(final int unused) {
      try {
         SortComparator.printMessage(TextStrings.statusText, 1217756772);
      }
      catch (RuntimeException e) {
         throw ExceptionWrapper.wrap(e, "fo.an(" + ')');
      }
   }
   
   static {
      // Each constant gets the same number as ordinal and id, from 0 for NONE to 4 for HUGE.
      NONE = new Priority(0, 0);
      SMALL = new Priority(1, 1);
      MEDIUM = new Priority(2, 2);
      LARGE = new Priority(3, 3);
      HUGE = new Priority(4, 4);
   }
   
   static Priority fromCache(final int id) {
      Priority priority = (Priority) AnimThreadFactory.findById(PoolRegistry.getAllCategories((byte) 1), id, (byte) 1);
      if (null == priority) {
         priority = Priority.NONE;
      }
      return priority;
   }
   
   /**
    * Walks client.interfaceParents from first() through nextEntry(); the list's iteration cursor
    * is shared, so the loop must not be interleaved with another walk of that list. Nodes whose
    * group cannot be loaded are skipped.
    */
   static void processPendingLocations(final int guard) {
      try {
         WidgetNodeData node = (WidgetNodeData) client.interfaceParents.first();
         while (null != node) {
            if (guard <= 1078880306) {
               return;
            }
            final int groupId = -450283911 * node.nodeId;
            if (TileGrid2.loadInterface(Archive.tileGrid, groupId, (byte) 49)) {
               if (guard <= 1078880306) {
                  throw new IllegalStateException();
               }
               // Only the first non-null widget of the group decides visibility; a group with no
               // non-null widget stays hidden and is skipped.
               boolean hidden = true;
               final Widget2[] widgets = Archive.tileGrid.groups[groupId];
               for (int i = 0; i < widgets.length; ++i) {
                  if (guard <= 1078880306) {
                     throw new IllegalStateException();
                  }
                  if (null != widgets[i]) {
                     hidden = widgets[i].hidden;
                     break;
                  }
               }
               if (!hidden) {
                  if (guard <= 1078880306) {
                     throw new IllegalStateException();
                  }
                  // The node's hash is used directly as the id of the widget to refresh.
                  final int widgetId = (int)node.hash;
                  final Widget2 widget = Archive.tileGrid.getWidget(widgetId, (byte) -120);
                  if (null != widget) {
                     if (guard <= 1078880306) {
                        return;
                     }
                     Refresher.refresh(widget, 672024985);
                  }
               }
            }
            node = (WidgetNodeData) client.interfaceParents.nextEntry();
         }
      }
      catch (RuntimeException e) {
         throw ExceptionWrapper.wrap(e, "fo.nt(" + ')');
      }
   }
   
   Priority(final int ordinal, final int id) {
      // Both arguments are stored multiplied by constants, and the accessors divide them back out
      // through a second factor.
      index = 56429535 * ordinal;
      value = -444054977 * id;
   }
   
   static Priority fromStore(final int id) {
      Priority priority = (Priority) AnimThreadFactory.findById(PoolRegistry.getAllCategories((byte) 1), id, (byte) 1);
      if (null == priority) {
         priority = Priority.NONE;
      }
      return priority;
   }
   
   static final void updateCameraPosition(final int guard) {
      try {
         // Without a position override, the camera approaches the centre of the target tile, at
         // the ground height there minus an offset.
         if (!client.cameraPositionOverride) {
            if (guard <= 1315146115) {
               throw new IllegalStateException();
            }
            final int targetX = PackedPosition.tileCenterChecked(1781614849 * Buffer2.targetX, 335596215);
            final int targetY = PackedPosition.tileCenterChecked(CameraTarget.targetY * -2056924463, 1931189629);
            IntValueCodec.approachTargets(targetX, ClientHelper.interpolateHeight(FlagSnapshot.cursorSprite, targetX, targetY, FlagSnapshot.cursorSprite.plane * 792933123, (short) 206) - AnimationFrameSet.instanceCount * 1525245415, targetY, (byte) -75);
         }
         else if (client.cameraPositionSource != null) {
            if (guard <= 1315146115) {
               return;
            }
            // With an override source, x and y come straight from the source, scaled for storage.
            ClientUtils.frameCounter = client.cameraPositionSource.getX(-2133851745) * -187577849;
            Scheduler2.sortDepth = client.cameraPositionSource.getY(2145780228) * -2102784489;
            if (client.cameraZAbsolute) {
               Archive.cameraZ = client.cameraPositionSource.getZ((byte) 77) * 2002301257;
            }
            else {
               // When z is not absolute, it is taken relative to the interpolated ground height at
               // the new camera x and y.
               Archive.cameraZ = (ClientHelper.interpolateHeight(FlagSnapshot.cursorSprite, 1902216119 * ClientUtils.frameCounter, Scheduler2.sortDepth * -113374809, 792933123 * FlagSnapshot.cursorSprite.plane, (short) 206) - client.cameraPositionSource.getZ((byte) 48)) * 2002301257;
            }
            // Each source is reset after its values are read.
            client.cameraPositionSource.reset(-2001608195);
         }
         if (!client.cameraAngleOverride) {
            if (guard <= 1315146115) {
               throw new IllegalStateException();
            }
            final int lookX = PackedPosition.tileCenterChecked(GroundItemCache.tickCounter * -1994986839, 1142302636);
            final int lookY = PackedPosition.tileCenterChecked(lastVersion * 654382625, 870316269);
            final int lookZ = ClientHelper.interpolateHeight(FlagSnapshot.cursorSprite, lookX, lookY, FlagSnapshot.cursorSprite.plane * 792933123, (short) 206) - -1033918905 * CameraFocus.focusHeight;
            final int deltaX = lookX - 1902216119 * ClientUtils.frameCounter;
            final int deltaZ = lookZ - Archive.cameraZ * 2037321977;
            final int deltaY = lookY - -113374809 * Scheduler2.sortDepth;
            // angles in 2048-step units
            final int pitch = (int)(Math.atan2(deltaZ, (int)Math.sqrt(deltaX * deltaX + deltaY * deltaY)) * 325.9490051269531) & 0x7FF;
            // The yaw angle is negated: a target straight along +deltaY gives 0, and one along
            // +deltaX gives -512, which wraps to 1536.
            final int yaw = (int)(Math.atan2(deltaX, deltaY) * -325.9490051269531) & 0x7FF;
            CameraControl.setCameraAngles(pitch, yaw, 191032108);
         }
         else {
            if (client.cameraPitchSource != null) {
               if (guard <= 1315146115) {
                  throw new IllegalStateException();
               }
               Item2.cameraPitch = client.cameraPitchSource.getY(-316731460) * -1010782609;
               // The pitch read back through its factor is clamped to 128–383, then stored scaled
               // again.
               Item2.cameraPitch = Math.min(Math.max(-53317489 * Item2.cameraPitch, 128), 383) * -1010782609;
               client.cameraPitchSource.reset(1728415487);
            }
            if (null != client.cameraYawSource) {
               if (guard <= 1315146115) {
                  throw new IllegalStateException();
               }
               // The source's y is masked to 0–2047 before scaling, so 2100 becomes 52.
               HashedEntry.cameraYaw = (client.cameraYawSource.getY(664633931) & 0x7FF) * -58812993;
               client.cameraYawSource.reset(924215232);
            }
         }
      }
      catch (RuntimeException e) {
         throw ExceptionWrapper.wrap(e, "fo.il(" + ')');
      }
   }
}
