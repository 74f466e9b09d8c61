/*
 * Holds named authentication schemes whose accessors all return the stored name. It also holds
 * three static routines: a full client reset, a clamped arithmetic fill of an integer array, and a
 * decoder that turns delta-packed location records into placed locations on a region. resetGame
 * tears down the session, network, loader, caches and file handles in sequence, then rebuilds the
 * fetcher, cache files, sector file and loader before setting state 0. Each routine rethrows
 * runtime failures through ExceptionWrapper with a short tag.
 */
package unnamed;

import java.io.IOException;

public class AuthScheme {

 /**
  * The scheme's label, set once by the constructor and returned unchanged by every accessor below.
  */
 final String name;
 static final AuthScheme BASIC = new AuthScheme("Basic");
 static final AuthScheme BEARER = new AuthScheme("Bearer");
 /** The game's name, which names its cache folder and its client vars' store file. */
 static final String GAME = "oldschool";

 String getValue(int guard) {
 try {
 return this.name;
 } catch (RuntimeException e) {
 throw ExceptionWrapper.wrap(e, "sn.ap(" + ')');
 }
 }

 String getToken() {
 return this.name;
 }

 String getScheme() {
 return this.name;
 }

 AuthScheme(String name) {
 this.name = name;
 }

 String getPrefix() {
 return this.name;
 }

 String getKeyword() {
 return this.name;
 }

 static void resetGame(int guard) {
 try {
 client.resetRequested = true;
 if(NodeKey.sharedStore != null) {
 if(guard == -1071324675) {
 throw new IllegalStateException();
 }

 // Unsaved client vars are written out before the session state is cleared, so their changes are
 // kept across the reset.
 if(NodeKey.sharedStore.hasChanges()) {
 VarStore.saveState(NodeKey.sharedStore, (byte)95);
 }
 }

 SessionState.clear(2104549399);
 ClientUtils.resetClientState(1551218912);
 if(Level.task != null) {
 Level.task.active = false;
 }

 Level.task = null;
 PacketWriter.closeIfOpen(client.connection, 815289043);
 if(client.asyncLoader != null) {
 if(guard == -1071324675) {
 throw new IllegalStateException();
 }

 try {
 client.asyncLoader.stop(-281036258);
 } catch (Exception e) {
 // a failing shutdown does not stop the reset
 }
 }

 client.asyncLoader = null;
 Resource.clearCaches(1531496980);
 KeyController.clearCaches(719814332);
 client.taskQueue.reset(-1945049588);
 client.frameTimer.resetTimer();
 WavLoadThreadFactory.waveSink = null;
 MidiManager.resetPlayback(0, 0);
 FillerField.clearCache((byte) -34);
 client.initialized = false;
 WorldMapArea.flushPending(468954099);
 if(Archive.mainArchive != null) {
 Archive.mainArchive.reset((byte) -92);
 }

 ScriptOpcodes2.fontLoader.clear(1611663291);
 TileHeaderTag.reset(-1996310178);
 if(PointCodec.sharedFetcher != null) {
 if(guard == -1071324675) {
 client.onStateReset();
 return;
 }

 UrlFetcher.stopThread(PointCodec.sharedFetcher, (byte) 27);
 }

 TextSnapshot.resetAll((short)255);
 // The cache file handles are dropped here, and the sector file built after initCache reads these
 // same fields again.
 CurveInterpolator.dataFile = null;
 CurveInterpolator.masterIndexFile = null;
 CurveInterpolator.metaFile = null;
 PanelGroup.resetStatics((byte) 0);
 BitFieldUtil.tableRef = null;
 client.pendingEvents.clear();
 client.eventCounter = 0;
 ScriptOpcodes2.fontLoader = new FontLoader();
 PointCodec.sharedFetcher = new HttpConnector(ReflectUtil.client.tableData, 231);

 try {
 // A failure to open the game cache is rethrown unchecked, so the wrapper at the end of the method
 // wraps it like any other runtime error.
 EntityDefinition.initCache(GAME, NetworkUtil.label, TimerBase.sharedTimer.label, 0, 25, (byte)104);
 } catch (IOException e) {
 throw new RuntimeException(e);
 }

 BitFieldUtil.tableRef = new SectorFile(255, CurveInterpolator.dataFile, CurveInterpolator.masterIndexFile, 750000);
 client.asyncLoader = new AsyncLoader();
 ReflectUtil.client.reinitialize((byte) 64);
 WidgetNodeData.setCurrentInterface(PoolRegistry.DEFAULT_POOL, -1451334217);
 // The state is set to 0 and the reset callback fires only after every subsystem has been rebuilt.
 StateManager.setState(0, (byte) 98);
 client.onStateReset();
 } catch (RuntimeException e) {
 throw ExceptionWrapper.wrap(e, "sn.hj(" + ')');
 }
 }

 /**
  * Writes the sequence start, start+step, start+2*step and so on into the backing int array from
  * index from for count entries, clipped to the array size. A negative count, or a from+count that
  * overflows below zero, fills to the end of the array. Example: size 4, from 2, count 3, start
  * 10, step 5 gives end 5, clipped to 4, so index 2 gets 10 and index 3 gets 15.
  */
 public static void fillRamp(PackedArray array, int start, int step, int from, int count, int guard) {
 try {
 DelayFadeTask.validateEntry(array, ValueType.TAG_INTEGER, true, -467274466);
 if(from < 0) {
 from = 0;
 }

 int end = from + count;
 if(count >= 0) {
 // guard must equal 1087577696 whenever count is non-negative or any entry is written; other
 // values throw.
 if(guard != 1087577696) {
 throw new IllegalStateException();
 }

 if(end >= 0) {
 if(guard != 1087577696) {
 throw new IllegalStateException();
 }

 if(end > array.getSize((byte) -5)) {
 end = array.getSize((byte) -34);
 }
 } else {
 end = array.getSize((byte) -34);
 }
 } else {
 end = array.getSize((byte) -34);
 }

 int[] values = array.getIntArray((byte) -95);
 int value = start;

 for(int index = from; index < end; ++index) {
 if(guard != 1087577696) {
 throw new IllegalStateException();
 }

 values[index] = value;
 value += step;
 }

 } catch (RuntimeException e) {
 throw ExceptionWrapper.wrap(e, "sn.am(" + ')');
 }
 }

 /**
  * Reads location ids as running sums of deltas starting from -1. For each id it reads a run of
  * position deltas that ends at zero; each delta is one more than the step, so a delta of 1
  * repeats the previous position.
  */
 static final void decodeRegion(Actor2 region, byte[] data, int baseX, int baseY, int guard) {
 try {
 Buffer4 buffer = new Buffer4(data);

 for(int id = -1; true; ) {
 int idDelta = buffer.readDelta(-53317489);
 if(idDelta == 0) {
 return;
 }

 id += idDelta;

 for(int position = 0; true; ) {
 int positionDelta = Buffer4.readPositionDelta(buffer, -241319153);
 if(positionDelta == 0) {
 // Every guard test in this decoder expects a value above 65280.
 if(guard <= 65280) {
 throw new IllegalStateException();
 }
 break;
 }

 position += positionDelta - 1;
 // low six bits: y offset, next six bits: x offset, remaining bits: level
 int localY = position & '?';
 int localX = position >> 6 & '?';
 int level = position >> 12;
 int info = Buffer4.readPackedInfo(buffer, (byte) 83);
 // The info value holds the type above its low two bits and the rotation in those two bits; info
 // 22 gives type 5 and rotation 2.
 int type = info >> 2;
 int rotation = info & 3;
 int x = baseX + localX;
 int y = baseY + localY;
 if(x > 0) {
 if(guard <= 65280) {
 throw new IllegalStateException();
 }

 if(y > 0) {
 if(guard <= 65280) {
 throw new IllegalStateException();
 }

 // Locations on the border are skipped, meaning an x or y of 0, or a position within two tiles of
 // the far edge of heights.
 if(x < region.heights[0].length - 2) {
 if(guard <= 65280) {
 throw new IllegalStateException();
 }

 if(y < region.heights[0][0].length - 2) {
 if(guard <= 65280) {
 throw new IllegalStateException();
 }

 int gridLevel = level;
 // When flag bit 2 is set on level 1 at this tile, the location goes into the grid one level
 // lower, and a level-0 location then gets no grid.
 if((region.flags[1][x][y] & 2) == 2) {
 if(guard <= 65280) {
 return;
 }

 gridLevel = level - 1;
 }

 Grid2 grid = null;
 if(gridLevel >= 0) {
 if(guard <= 65280) {
 throw new IllegalStateException();
 }

 if(null != region.objects) {
 if(guard <= 65280) {
 throw new IllegalStateException();
 }

 grid = region.objects[gridLevel];
 }
 }

 // The undecremented level is still passed; only the grid choice uses the adjusted level.
 MapRegionBuilder.addLocation(region, level, x, y, id, rotation, type, grid);
 }
 }
 }
 }
 }

 }
 } catch (RuntimeException e) {
 throw ExceptionWrapper.wrap(e, "sn.ah(" + ')');
 }
 }
}
