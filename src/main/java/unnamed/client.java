package unnamed;

import java.awt.Graphics;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.zip.CRC32;

import net.runelite.api.Point;
import net.runelite.api.clan.ClanRank;
import net.runelite.api.coords.LocalPoint;
import net.runelite.api.hooks.Callbacks;
import net.runelite.api.hooks.DrawCallbacks;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * The running program: the game shell's subclass and the holder of the game's global state. Most
 * of its members are statics that the other classes read and write directly; int fields are
 * stored encoded the way their callers decode them (the comment gives the reading). The instance
 * is the one the host creates; it is reached through ReflectUtil.client.
 */
public final class client extends Applet2 implements net.runelite.api.Client {

	static final boolean $assertionsOff = !client.class.desiredAssertionStatus();
	// the connection: one PacketWriter under the names the callers use
	static final PacketWriter connection = new PacketWriter();
	static final PacketWriter networkClient = connection;
	static final PacketWriter packetWriter = connection;
	static final PacketWriter serverConnection = connection;
	static final PacketWriter writer = connection;
	static final PacketWriter cs = connection;
	static final PacketWriter session = connection;
	static boolean connectionFailed;
	// state: the loading stage and the game state
	static PoolRegistry state = PoolRegistry.INIT_SOUND_ARCHIVES;
	static int gameState = 0; // read as gameState * 2062449695
	static boolean pending = true; // set until the loading stages reach the world map
	static boolean initialized;
	static boolean resetRequested;
	static boolean lowMemory;
	static boolean smoothTiming;
	static long frameIntervalNanos;
	static TimerBase frameTimer;
	static AsyncLoader taskQueue;
	static AsyncLoader asyncLoader;
	static final Logger logger = LoggerFactory.getLogger("client");
	static int versionId;
	static int displayWidth = 219747131; // read as displayWidth * -250679513
	static int displayHeight = -1560167507; // read as displayHeight * -1725306701
	static boolean resizable;
	static long lastModeTime;
	static boolean isMember;
	static boolean membersWorld;
	static int accessLevel;
	static int accountLevel;
	static int stateLevel;
	static int worldFlags;
	static int worldId;
	static int currentWorld;
	static int currentLocation;
	static int fxValue;
	static int localInstance;
	static int selectedInstance;
	static int selectedSortKey;
	static int selectedWorld;
	static int world;
	static int logoVariant;
	static int currentRegionId;
	static int currentScale;
	static int modeFlag;
	static int loginState;
	static boolean usernameRemembered;
	static Preferences preferences = new Preferences();
	static int requiredPreferenceValue;
	static boolean tableData;
	// cycles and counters
	static int cycle;
	static int gameCycle;
	static int tick;
	static int tickCount;
	static int tickOffset;
	static int cycleCounter;
	static int cycleDelta = -2126360291; // read as cycleDelta * 1608579381
	static int elapsedCycles = -2126360291; // read as elapsedCycles * 1608579381
	static int cycleOffset;
	static int frameCycle;
	static int redrawCycle;
	static int drawCounter;
	static int idleTime;
	static int lastIconCycle;
	static int chatCycle;
	static int clanCycle;
	static int friendsCycle;
	static int groupCycle;
	static int miscCycle;
	static int socialCycle;
	static int statusCycle;
	static int stockCycle;
	/**
	 * The interface passes' count (read * 813091501), from 1: a chat line added before the first
	 * pass is newer than a new component's last update (0).
	 */
	static int updateCycle = 482027813;
	static int varChangeCount;
	static int statChangeCount;
	static int inventoryChangeCount;
	static int[] changedVars = new int[32];
	static int[] changedStats = new int[32];
	static int[] changedInventories = new int[32];
	static int resetTimer;
	static int pendingCount;
	static boolean pendingUpdate;
	static final IntStream updateQueue = new IntStream(IntStream.MAX_SIZE);
	static int eventCounter;
	static final ArrayList pendingEvents = new ArrayList();
	// script events and input
	static final LinkedDeque scriptEvents = new LinkedDeque();
	static final LinkedDeque lateScriptEvents = new LinkedDeque();
	static final LinkedDeque mouseEvents = new LinkedDeque();
	static final LinkedDeque timerEvents = new LinkedDeque();
	static final LinkedDeque eventQueue = new LinkedDeque();
	static final LinkedDeque projectiles = new LinkedDeque();
	static ClientScriptEvent activeEvent;
	static final KeyHandler keyboard = new KeyHandler();
	static final KeyHandler inputState = keyboard;
	static final KeyHandler settings = keyboard;
	static WheelSource mouseWheel;
	static int mouseWheelRotation;
	static int typedKeyCount;
	static int[] typedKeyCodes = new int[128];
	static int[] typedKeyChars = new int[128];
	static int keyFocusId;
	static int keyFocusMode;
	static int lastClickX;
	static int lastClickY;
	static int clickScreenX;
	static int clickScreenY;
	static int clickParamA;
	static int clickParamB;
	static int clickFlag;
	static int clickMarker;
	static boolean focused = true;
	// menu
	static final MenuState menuState = new MenuState();
	static final MenuState menu = menuState;
	static boolean menuOpen;
	static MenuOptionRules menuOptionRules = new MenuOptionRules();
	static String tooltipText;
	static String selectedText;
	static String selectedName;
	static String selectedActionName;
	static String selectedTargetName;
	static String selectionName;
	static String targetName;
	static String targetActionText;
	static String playerName;
	static String chatSenderName;
	static String chatTargetName;
	static String filterText;
	static String displayValue;
	static Widget2 selectedObject;
	static int selectedSlot;
	static int selectedChildIndex;
	static int selectedIndex = -1907545195; // read as selectedIndex * 905001027
	static int selectedPlayerIndex;
	static boolean selecting;
	static boolean selectMode;
	static boolean selectionPending;
	static int selectionState;
	static int selectionId;
	static int selectionFlags;
	static boolean targetSelected;
	static int targetFlags;
	static int targetChildId;
	static int pendingAction;
	static final MenuState playerSlots = menuState;
	static final MenuState chatSender = menuState;
	// widgets
	static int rootInterface = -1907545195; // read as rootInterface * 905001027
	static Widget2 clickedWidget;
	static boolean clickedWidgetSeen;
	static int clickedWidgetX;
	static int clickedWidgetY;
	static Widget2 draggedWidget;
	static boolean draggedWidgetSeen;
	static int draggedWidgetX;
	static int draggedWidgetY;
	static Widget2 dropTarget;
	static int pendingX;
	static int pendingY;
	static boolean pendingConfirmed;
	static boolean widgetBusy;
	static Widget2 viewportComponent;
	static BucketHashTable interfaceParents = new BucketHashTable(8);
	static BucketHashTable flagTable = new BucketHashTable(512);
	static final BucketHashTable pendingNodes = new BucketHashTable(16);
	static boolean flagOverride;
	static boolean scrollbarDragged;
	static int scrollbarGrabMargin;
	static int scrollbarTrackColor = 886219515; // read as scrollbarTrackColor * -1350308511
	static int scrollbarThumbColor = -311064197; // read as scrollbarThumbColor * 761823401
	static int scrollbarLightColor = 1170422364; // read as scrollbarLightColor * -808006989
	static int scrollbarShadowColor = -1701194319; // read as scrollbarShadowColor * 899368885
	static boolean[] refreshSlots = new boolean[100];
	static boolean refreshPending;
	static int displayState;
	static ClanChannelImpl[] memberLists = new ClanChannelImpl[3];
	static final ClanChannelImpl[] clanChannels = memberLists;
	/** The clan settings by the same slots as the clan channels. */
	static final ClanData[] clanSettings = new ClanData[3];
	// chat
	static final MenuState chatBox = menuState;
	static final MenuState chatLog = menuState;
	static String[] chatNames = new String[8];
	static boolean[] chatMuted = new boolean[8];
	/** The menu ops of the player options, by slot (ServerPackets.PLAYER_OPTION). */
	static int[] chatPriorities = {44, 45, 46, 47, 48, 49, 50, 51};
	static int chatMode;
	static boolean chatHidden;
	static boolean chatDisabled;
	static int chatFilter;
	static int tradeFilter;
	static Mode2 chatFilterMode = Mode2.ZERO;
	static int localEntityId;
	// stats
	static int[] currentLevels = new int[25];
	static int[] baseLevels = new int[25];
	static int[] levelModifiers = new int[25];
	static int[] experience = new int[25];
	static int weight;
	static int energy;
	// world, scene and camera
	static final SceneObjectRegistry worldViews = new SceneObjectRegistry();
	static final SceneObjectRegistry actors = worldViews;
	static final SceneObjectRegistry actorList = worldViews;
	static Actor2 activeScene;
	static int activeIndex = 1511140419; // read as activeIndex * 1992130453
	static final IndexList indexList = new IndexList(65536);
	static final IndexList npcIndexList = new IndexList(65536);
	static final IndexList playerIndex = new IndexList(2048);
	static final IndexList playerIndexTable = playerIndex;
	static final IndexList activeEntities = playerIndex;
	static final IndexList activeIndexes = playerIndex;
	static int localIndex = 137043421; // read as localIndex * -1617175157
	static int localPlayerIndex = 137043421; // read as localPlayerIndex * -1617175157
	static int focusedNpcIndex = 137043421; // read as focusedNpcIndex * -1617175157
	static int skippedNpcIndex = 2001885201; // read as skippedNpcIndex * 1658742543
	static boolean actorRefreshEnabled;
	static int baseX;
	static int baseY;
	static int plane;
	static int regionX;
	static int regionY;
	static int regionPlane;
	static boolean inInstance;
	static int inSpecialArea;
	static int[][][] regionChunks = new int[4][13][13];
	static int[][][] tileFlags = new int[4][13][13];
	static boolean regionFlag;
	static boolean loadingRegion;
	static boolean regionTaskActive;
	static SceneLoader regionLoader;
	static LoaderContext loaderContext;
	static LoaderContext loadContext;
	static LoaderContext regionSource;
	static SceneLoader sceneLoader;
	static boolean loadRequested;
	static boolean loaderActive;
	static Object pendingTask;
	static Mode2 primaryMode;
	static Mode2 secondaryMode;
	static DrawCallbacks drawCallbacks;
	static Callbacks callbacks;
	static TextureManager textureProvider;
	/** The player's design (gender read * 557987011), which the local player wears: the design ops, the session reset. */
	static Caches caches = new Caches();
	static final KeyController componentTracker = new KeyController();
	static int markerDistance;
	static int markerHeight;
	static int markerOriginX;
	static int markerOriginY;
	static int destinationX;
	static int destinationY;
	static Actor2 projectileContext;
	static int cameraX;
	static int cameraY;
	static int cameraZ;
	static int cameraYaw;
	static int focusX;
	static int focusY;
	static boolean cameraPositionOverride;
	static boolean cameraAngleOverride;
	static boolean cameraZAbsolute;
	static CameraFocus cameraPositionSource;
	static CameraFocus cameraPitchSource;
	static CameraFocus cameraYawSource;
	static int clientPitch;
	static int clientYaw = -542867271; // read as clientYaw * 1454406263
	static int minimapAngle;
	static int minimapState;
	static int angleSetting;
	static int maskedSetting;
	static boolean optionFlag;
	static int optionValue;
	static int projectedX;
	static int projectedY;
	static int viewportX;
	static int viewportY;
	static int viewportWidth = 1191174656; // read as viewportWidth * -8548079
	static int viewportHeight = -2035180474; // read as viewportHeight * 819474861
	static int viewportZoom = -1014613504; // read as viewportZoom * 1874270005
	static boolean viewportLocked;
	static short viewportFovSmall = 256;
	static short viewportFovLarge = 256;
	static short viewportZoomHeight = 256;
	static short viewportZoomWidth = 320;
	static short viewportHeightMin = 1;
	static short viewportHeightMax = 32767;
	static short viewportWidthMin = 1;
	static short viewportWidthMax = 32767;
	static boolean skipType22Objects;
	static int missingCount;
	static int objectLoadCounter;
	static int minCount;
	// caches and loaders
	static final Cache primaryCache = new Cache(64);
	static final Cache secondaryCache = new Cache(64);
	static SceneCache sceneCache = new SceneCache();
	static final Cache spriteEntryCache = new Cache(64);
	static final HashMap sprites = new HashMap();
	static int fileFlags;
	static Request worldSource = new Request();
	static ArrayList resourceList;
	static ArrayList pendingChecks = new ArrayList();
	static int pendingCheckIndex;
	static int currentCheckIndex;
	static int pendingCheckTotal;
	static int totalReadyCount;
	static int pendingIndex;
	static Integer pendingTarget;
	static int queuedValue;
	static int storedInt;
	static long storedKey;
	static int storedValue;
	static int statusValue;
	static int value;
	static final ArrayList loaders = new ArrayList();
	static byte[] randomData;
	static final StateFlags stateFlags = new StateFlags();
	static boolean readyFlag;
	static boolean paused;
	static boolean isLocked;
	static boolean flagJg;
	static boolean flagHm;
	static boolean sessionActive;
	static int actionState;

	//  names that only ClientUtils' reset and player update read
	static boolean ah;
	static boolean jh_2;
	static long nv;
	static long jr_2;
	static int jn_2;
	static int lb_2;
	static int oj_2;
	static int ho_2;
	static boolean sk_2;
	static int mr_2;
	static int gu_2;
	static int vk_2;
	static int uz;
	static int uu;
	static int us;
	static Mode2 ok_2;
	static Mode2 os;
	static int gv_2;
	static boolean nn_2;
	static int mw_2;
	static Widget2 mk;
	static boolean ja_2;
	static PlayerState[] tradeOffers = new PlayerState[8];
	static int ik_2;
	static int id_2;
	static int if__2;
	static int ip_2;
	static int removedNpcCount;
	static int updatedNpcCount;
	static int[] removedNpcs = new int[2048];

	// the instance side, handed in by the host
	final client applet = this;
	final ExecutorService executor = Executors.newSingleThreadExecutor(runnable -> {
		Thread thread = new Thread(runnable, "client-preferences");
		thread.setDaemon(true);
		return thread;
	});
	String attachedSession;
	Object handle;
	int canvasMaxWidth = 765;
	int canvasMaxHeight = 503;

	public client() {
		ReflectUtil.client = this;
	}

	/** The host hands in its callbacks before the client is started. */
	public void setCallbacks(Callbacks callbacks) {
		client.callbacks = callbacks;
	}

	@Override
	public Callbacks getCallbacks() {
		return callbacks;
	}

	public int getGameState() {
		return gameState * 2062449695;
	}

	public int getState() {
		return gameState * 2062449695;
	}

	public boolean isGpu() {
		return drawCallbacks != null;
	}

	/** The largest canvas the window may give the game: the fixed size, or the resizable limit. */
	void setSize(int maxWidth, int maxHeight, byte guard) {
		this.canvasMaxWidth = maxWidth;
		this.canvasMaxHeight = maxHeight;
		// at once, so that what follows (ClientMode.resetClientState's packet 44) sees the new size
		this.layoutCanvas(maxWidth, maxHeight);
	}

	/** Rebuilds the drawing surface after a reset, as when the shell first started. */
	void reinitialize(byte guard) {
		refreshLayout(-1);
	}

	Preferences getPreferences() {
		return preferences;
	}

	/** No sign-in service stands behind this client: logins go through a name and password. */
	boolean hasPendingLogin(int guard) {
		return false;
	}

	boolean hasQueuedLogin(byte guard) {
		return false;
	}

	static boolean hasSavedSession(client instance, int guard) {
		return instance.attachedSession != null;
	}

	static void writePreferences(Buffer4 buffer) {
		try (FileOutputStream out = new FileOutputStream(new File(ReflectUtil.cacheFile, "preferences.dat"))) {
			out.write(buffer.data, 0, buffer.position * -1275301079);
		} catch (IOException e) {
			logger.warn("unable to write preferences", e);
		}
	}

	static String getEnvironmentVariable(String name) {
		return System.getenv(name);
	}

	static void reportError(Throwable throwable) {
		logger.error("client error", throwable);
	}

	static int getCursorX() {
		return GameState.mouseX * -41687009;
	}

	static int getCursorY() {
		return GameState.mouseY * -1952176513;
	}

	static boolean isMouseOver(int minX, int minY, int maxX, int maxY) {
		int x = getCursorX();
		int y = getCursorY();
		return x >= minX && x < maxX && y >= minY && y < maxY;
	}

	static ClanRank toClanRank(int rank) {
		return new ClanRank(rank);
	}

	static ClanRank getClanRank(int rank) {
		return toClanRank(rank);
	}

	/** A hash over the client's own class file, sent with the login so the server can tell builds apart. */
	static int computeSignature() {
		try (InputStream in = client.class.getResourceAsStream("client.class")) {
			CRC32 crc = new CRC32();
			byte[] chunk = new byte[4096];
			for (int read; in != null && (read = in.read(chunk)) > 0; ) {
				crc.update(chunk, 0, read);
			}
			return (int) crc.getValue();
		} catch (IOException e) {
			return 0;
		}
	}

	/** Finds the menu entry with these values, making its wrapper on first use; null when none matches. */
	static MenuEntry createEntry(MenuState menu, int param0, int param1, int action, int identifier, int itemId, int worldId, String option, String target) {
		int count = menu.entryCount * -1865588633;
		for (int slot = 0; slot < count; ++slot) {
			if (menu.params0[slot] == param0 && menu.params1[slot] == param1 && menu.actions[slot] == action
					&& menu.identifiers[slot] == identifier && menu.extras[slot] == itemId && menu.worldIds[slot] == worldId
					&& option.equals(menu.options[slot]) && target.equals(menu.targets[slot])) {
				if (menu.entries[slot] == null) {
					menu.entries[slot] = new MenuEntry(menu, slot);
				}
				return menu.entries[slot];
			}
		}
		return null;
	}

	static void runScriptEvent(ClientScriptEvent event) {
		Scheduler2.dispatchCallback(event, 5000000, 0, (byte) -14);
	}

	static void spawnObject(Actor2 view, int plane, int type, int x, int y, int id, int orientation, int shape, int delay, int guard) {
		view.spawnObject(plane, type, x, y, id, orientation, shape, delay);
	}

	static void applyLoader(SceneLoader loader) {
		loader.apply();
	}

	static void onRegionLoaded(SceneLoader loader) {
		loader.apply();
	}

	// Points where the host may look in; nothing in this client listens on them.
	static void completeLoader(SceneLoader loader) {
	}

	static void beforeRegionRebuild(Actor2 view, SceneDescriptor buffer) {
	}

	static void afterRegionRebuild(Actor2 view, SceneDescriptor buffer) {
	}

	static void beginRegionLoad(boolean instanced, SceneDescriptor buffer) {
	}

	static void endRegionLoad(boolean instanced, SceneDescriptor buffer) {
	}

	static void bw(Actor2 view, boolean render, SceneDescriptor buffer) {
	}

	static void hf(Actor2 view, boolean render, SceneDescriptor buffer) {
	}

	static void interfaceLoaded(int group) {
	}

	static void invalidateInterface(int guard) {
	}

	static void notifyNodeRemoved(WidgetNodeData node, boolean unload) {
	}

	static void onProcessWidgets(Widget2[] widgets, int start, int end, int parentId, int parentIndex, int clipX0, int clipY0, int clipX1, int clipY1, int offsetX, int offsetY) {
	}

	static void onSettingsChanged() {
	}

	static void onStateReset() {
	}

	static void preRenderRegion(int index, int x, int y, int width, int height, int offsetX, int offsetY) {
	}

	static void postRenderRegion(int index, int x, int y, int width, int height, int offsetX, int offsetY) {
	}

	/** Records a changed varp for the components' on-var-change listeners (the last 32 are kept). */
	static void refreshSetting(int index) {
		changedVars[(varChangeCount += -875584663) * -314106663 - 1 & 31] = index;
	}

	static void registerWorker(int guard) {
	}

	static void resetInputState(int guard) {
	}

	static void resetLoginInput(int guard) {
	}

	static void resizeViewport(int width, int height) {
	}

	static void setLoadState(int guard) {
	}

	static void setMenuState(int guard) {
	}

	static void updateSoundQueue(int guard) {
	}

	static void applyPending(int guard) {
	}

	static void beginSlotUpdate(int guard) {
	}

	static void clearStatics(int guard) {
	}

	static void fw(int slot) {
	}

	static void ke(int slot) {
	}

	static void yz(int index) {
	}

	static void hm(int guard) {
	}

	static void tg(int guard) {
	}

	static void uc(int guard) {
	}

	int getMenuX() {
		return 0;
	}

	Object getObjectCompositionCache() {
		return LocDefinition.definitionCache;
	}

	Object getFriendsChatManager() {
		return null;
	}

	void db() {
	}

	// what the host's Perspective and WorldPoint read
	@Override
	public int getBaseX() {
		return FlagSnapshot.cursorSprite == null ? 0 : FlagSnapshot.cursorSprite.baseX * -714035305;
	}

	@Override
	public int getBaseY() {
		return FlagSnapshot.cursorSprite == null ? 0 : FlagSnapshot.cursorSprite.baseY * 1634749657;
	}

	@Override
	public int getPlane() {
		return FlagSnapshot.cursorSprite == null ? 0 : FlagSnapshot.cursorSprite.plane * 792933123;
	}

	@Override
	public int[][][] getTileHeights() {
		return FlagSnapshot.cursorSprite == null ? null : FlagSnapshot.cursorSprite.heights;
	}

	@Override
	public byte[][][] getTileSettings() {
		return FlagSnapshot.cursorSprite == null ? null : FlagSnapshot.cursorSprite.flags;
	}

	@Override
	public int getCameraX() {
		return cameraX * -625832873;
	}

	@Override
	public int getCameraY() {
		return cameraY * 1220971317;
	}

	@Override
	public int getCameraZ() {
		return cameraZ * 2087472901;
	}

	@Override
	public int getCameraPitch() {
		return Item2.cameraPitch * -53317489;
	}

	@Override
	public int getCameraYaw() {
		return cameraYaw * -822079937;
	}

	@Override
	public int getScale() {
		return viewportZoom * 1874270005;
	}

	@Override
	public int getViewportXOffset() {
		return viewportX * -974710557;
	}

	@Override
	public int getViewportYOffset() {
		return viewportY * -134624175;
	}

	@Override
	public int getViewportWidth() {
		return viewportWidth * -8548079;
	}

	@Override
	public int getViewportHeight() {
		return viewportHeight * 819474861;
	}

	@Override
	public int getMapAngle() {
		return minimapAngle * -822079937;
	}

	/** Null: no local player is placed in the scene here. */
	@Override
	public LocalPoint getLocalPlayerLocation() {
		return null;
	}

	/** This client draws no minimap of its own yet. */
	@Override
	public Point getMinimapCenter() {
		return null;
	}

	void touch() {
	}

	// the loop's own state
	static int loadingPercent;
	static String loadingText;

	/** The host's page parameters, through the applet stub it handed in. */
	/** Opens the cache store and the loaders the loading stages use. */
	@Override
	void setUp() {
		lowMemory = "1".equals(this.getParameter("lowmem"));
		// the worlds' ports (GameUtil.applyPlayerUpdate): in mode 0 43594, else 40000 + the world's id
		String mode = this.getParameter("worldmode");
		modeFlag = (mode == null ? 0 : Integer.parseInt(mode)) * -888939819;
		startOnWorld(Integer.parseInt(this.getParameter("worldid")), Integer.parseInt(this.getParameter("worldproperties")));
		if (TimerBase.sharedTimer == null) {
			TimerBase.sharedTimer = BuildType.LIVE;
		}
		try {
			EntityDefinition.initCache(AuthScheme.GAME, NetworkUtil.label, TimerBase.sharedTimer.label, 0, 25, (byte) 104);
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
		BitFieldUtil.tableRef = new SectorFile(255, CurveInterpolator.dataFile, CurveInterpolator.masterIndexFile, 750000);
		// the game's context: its name names the client vars' store file
		ResourceRequest.sourceId = new Context(AuthScheme.GAME);
		preferences = Preferences.load();
		// the sound device's lines, unless the host handed in its own provider
		if (CacheStores.activeFont == null) {
			ItemIconType.setActiveFont(new ClientHelper(), (byte) 0);
		}
		asyncLoader = new AsyncLoader();
		taskQueue = asyncLoader;
		frameTimer = this.timer;
		// the web fetches' thread (the world list, remote content), as AuthScheme.resetGame makes it
		PointCodec.sharedFetcher = new HttpConnector(tableData, 231);
	}

	/**
	 * The world the page starts the client on, before any click in the world list (which changes
	 * it, GameUtil.applyPlayerUpdate): its id (op 3318, the friends' order), its properties (op
	 * 3324, the title logo), and bit 0 of them, members, for the item definitions (ClientLoader)
	 * and op 3312. The host and port stay the settings' until a world is clicked.
	 */
	static void startOnWorld(int id, int properties) {
		currentWorld = id * -986955245;
		currentRegionId = properties * -1436928873;
		fileFlags = properties;
		membersWorld = (properties & 1) != 0;
	}

	@Override
	void resizeCanvas() {
		this.layoutCanvas(this.canvasMaxWidth, this.canvasMaxHeight);
	}

	@Override
	void canvasResized(int width, int height) {
		displayWidth = width * -2082631529;
		displayHeight = height * 124978811;
		// the buffer the title fire draws straight into
		Viewport.buffer = this.mainBuffer;
	}

	/** Sizes the canvas again on the next frame, after a change of mode or size. */
	static void refreshLayout(int guard) {
		if (ReflectUtil.client != null) {
			ReflectUtil.client.resized = true;
		}
	}

	@Override
	void pollWheel(int rotation) {
		mouseWheelRotation = rotation * -861536797;
	}

	@Override
	void doCycle() {
		try {
			step();
		} catch (RuntimeException e) {
			int gameState = client.gameState * 2062449695;
			if (gameState != 25 && gameState != 30) {
				throw e;
			}
			// in the game, bad data from the server or a failing script: reported, and the
			// session ends as on a lost connection
			Config2.logError(null, e, (byte) 74);
			ServerPackets.disconnect("Connection lost.");
		}
	}

	/** One logic cycle by the game state: the loading stages, then the title screen. */
	static void step() {
		cycle += -582481963;
		gameCycle += -582481963;
		tick += -582481963;
		int gameState = client.gameState * 2062449695;
		if (gameState == 0) {
			ClientLoader.advanceLoadingStage(0);
		} else if (gameState == 5 || gameState == 10 || gameState == 11) {
			if (!Config.shown) {
				ScriptEvaluator.loadTitleScreen(CharKind.sharedSource, Scheduler2.pendingCallback, ScriptOpcodes2.paramConfig, true, 0, 0);
			} else if (gameState != 5) {
				LoginScreen.handleKeys();
				LoginScreen.selectWorld();
			}
		} else if (gameState == 20) {
			LoginStage.step();
		} else if (gameState == 25 || gameState == 30) {
			ServerPackets.cycle();
			Social.instance.showPendingLogins();
			if (client.gameState * 2062449695 == 25) {
				MapRegionBuilder.loadRegions();
			} else if (client.gameState * 2062449695 == 30) {
				gameCycle();
			}
		}
		// the music's queued changes, the queued sound effects, the area sounds around the player
		HuffmanCodec.serviceMidi((short) 0);
		SoundEngine2.update();
		if (gameState == 30 && ActionList.sharedCache != null && FlagSnapshot.cursorSprite != null) {
			TimeUtil.updateNearbyEntities(null, FlagSnapshot.cursorSprite.plane * 792933123, ActionList.sharedCache.x * 1601824715,
					ActionList.sharedCache.y * -1516248195, 1, -461920171);
		}
	}

	/** The menu's top-left corner while it is open. */
	static int menuX;
	static int menuY;

	/**
	 * One logic cycle in the game: the actors move and animate, the timed loc changes run, the
	 * open interfaces take the mouse and keys (adding their options, and the scene's under the
	 * mouse, to the menu), the queued script events run, and a click chooses from the menu.
	 */
	static void gameCycle() {
		// A local player that no update has placed in the view stands at its centre, in the zone
		// the server built the region around.
		Listener local = ActionList.sharedCache;
		Actor2 top = FlagSnapshot.cursorSprite;
		if (local != null && top != null) {
			int width = top.width * 1099364355;
			int height = top.height * 583189071;
			if (local.pathX[0] <= 0 || local.pathY[0] <= 0 || local.pathX[0] >= width || local.pathY[0] >= height) {
				local.teleport(width / 2, height / 2);
			}
		}
		for (Actor2 view : worldViews) {
			for (Object player : view.players) {
				Mode3.updateActor(view, (Actor) player, 1, (byte) 59);
			}
		}
		Mode3.updateAllPlanes(-987936070);
		AbstractNode.flushPending(0);
		// the world map follows the player
		ClanMember2.refreshMinimap((byte) 0);
		if (!menuOpen) {
			ComponentCache.resetClientState((byte) 0);
		}
		int width = displayWidth * -250679513;
		int height = displayHeight * -1725306701;
		int mouseX = getCursorX();
		int mouseY = getCursorY();
		int root = rootInterface * 905001027;
		if (root != -1) {
			draggedWidgetSeen = false;
			clickedWidgetSeen = false;
			IntValueCodec.renderRegion(root, 0, 0, width, height, 0, 0, 0);
			// the model components' sequences and turning, from the root down
			if (TileGrid2.loadInterface(Archive.tileGrid, root, (byte) 0)) {
				BitReader.updateEntities(Archive.tileGrid.groups[root], 0, Archive.tileGrid.groups[root].length - 1, -1, -1, 0);
			}
			dragComponent();
			for (PlacedObject event = (PlacedObject) LinkedDeque.pollHead(mouseEvents); event != null; event = (PlacedObject) LinkedDeque.pollHead(mouseEvents)) {
				LinkedNode.unlinkNode(event);
				ChatMessage.processPlacedObject(event, -1042849476);
			}
		} else if (!menuOpen && !viewportLocked) {
			ComponentCanvas.handleMenuClick(mouseX, mouseY, 0, 0, (byte) -18);
		}
		// the interface pass's count (read * 813091501): a chat line added from now on is newer
		updateCycle += 482027813;
		for (LinkedDeque queue : new LinkedDeque[] {scriptEvents, lateScriptEvents, timerEvents, eventQueue}) {
			for (ClientScriptEvent event = (ClientScriptEvent) LinkedDeque.pollHead(queue); event != null; event = (ClientScriptEvent) LinkedDeque.pollHead(queue)) {
				LinkedNode.unlinkNode(event);
				// a text field's Enter queues its on-submit event even when it has no script
				if (event.arguments != null) {
					ValueSet.configureLimits(event, 0);
				}
			}
		}
		handleMenuClick();
		// the client vars kept across sessions go to their file, at most once a minute
		VarStore.saveIfOverdue(NodeKey.sharedStore, -1172063411);
	}

	/** Where the dragged component is drawn while the drag lasts (TileGrid2.drawWidgets). */
	static int dragX;
	static int dragY;

	/**
	 * The component a press took hold of (draggedWidget, set by CurveLoadWorker.beginSceneLoad for
	 * a component whose flags give it a drag parent, clickedWidget): while the button stays down
	 * it is dragged once the mouse has moved more than 5 pixels, kept inside its drag parent; let
	 * go, it stays where it was dropped. The interface walk records where both are this cycle.
	 */
	static void dragComponent() {
		Widget2 widget = draggedWidget;
		if (widget == null) {
			return;
		}
		// the cycles since the press (read * 2105061489): blocking layers let go of a drag only
		// in the cycle of its press
		EntryComparator.sequence += 1005392017;
		int fromX = draggedWidgetX * 1616415687;
		int fromY = draggedWidgetY * -2111595511;
		int x = GameState.mouseX * -41687009 - pendingX * 797543925;
		int y = GameState.mouseY * -1952176513 - pendingY * 922603103;
		if (clickedWidget != null && clickedWidgetSeen) {
			int left = clickedWidgetX * -1978424081;
			int top = clickedWidgetY * -1086179825;
			x = Math.max(left, Math.min(x, left + clickedWidget.width * -1805166981 - widget.width * -1805166981));
			y = Math.max(top, Math.min(y, top + clickedWidget.height * -2133353239 - widget.height * -2133353239));
		}
		if (GameState.mouseButton * -1444120391 != 0) {
			if (Math.abs(x - fromX) > 5 || Math.abs(y - fromY) > 5) {
				pendingConfirmed = true;
			}
			dragX = x;
			dragY = y;
			return;
		}
		if (pendingConfirmed && draggedWidgetSeen) {
			widget.moveTo(widget.x * 1720170959 + x - fromX, widget.y * -314541625 + y - fromY);
		}
		draggedWidget = null;
		clickedWidget = null;
		dropTarget = null;
		pendingConfirmed = false;
	}

	/**
	 * A press this cycle: with the menu open, the option under it is chosen (or the menu closes);
	 * otherwise a left press takes the top option and a right press opens the menu there.
	 */
	static void handleMenuClick() {
		int button = GameState.pressedButton * 795827763;
		Blitter font = FriendChatMemberEntry.staticConfig;
		if (button == 0 || font == null) {
			return;
		}
		int x = GameState.pressedX * -1116192787;
		int y = GameState.pressedY * -2083547213;
		int count = menuState.count();
		if (menuOpen) {
			int slot = menuState.slotAt(font, menuX, menuY, x, y);
			menuOpen = false;
			if (button == 1 && slot != -1) {
				chooseMenuSlot(slot, x, y);
			}
		} else if (button == 1 && count > 0) {
			chooseMenuSlot(count - 1, x, y);
		} else if (button == 2 && count > 0) {
			menuOpen = true;
			// the whole menu stays on the canvas
			menuX = Math.max(0, Math.min(x, displayWidth * -250679513 - menuState.width(font)));
			menuY = Math.max(0, Math.min(y, displayHeight * -1725306701 - (font.ascent + font.lowerExtent + 3) * count - 4));
		}
	}

	static void chooseMenuSlot(int slot, int x, int y) {
		ArrayCopy.copyPlayerState(slot, (byte) -91);
		RegionFilter.addRegion(AppletHolder.selectedSlot, x, y, 0);
	}

	@Override
	void doDraw(MainBuffer buffer) {
		int gameState = client.gameState * 2062449695;
		if (gameState == 0) {
			drawProgress(buffer, loadingPercent, loadingText);
		} else if (gameState == 5 || gameState == 10 || gameState == 11 || gameState == 20) {
			if (Config.shown) {
				Level.redraw((byte) 6);
				if (Mode7.cachedHandle != null) {
					int originX = Config.titleX * -558458943;
					Mode7.cachedHandle.drawFire(originX, cycle * -195102339, 0);
					Mode7.cachedHandle.drawFire(originX + 637, cycle * -195102339, 0);
				}
				LoginScreen.draw(cycle * -195102339);
			}
		} else if (gameState == 25 || gameState == 30) {
			drawGame(gameState);
		}
	}

	/** Orders the trade history by world, the player's own world first when flagged (script op 3916). */
	static final SortComparator in_2 = new SortComparator();

	/**
	 * A frame in the game: the scene in the viewport (ClientUtils2.layoutViewport), the open interface over
	 * it, and the open menu; while the region loads (state 25) the scene left from before with a
	 * loading notice.
	 */
	static void drawGame(int gameState) {
		int width = displayWidth * -250679513;
		int height = displayHeight * -1725306701;
		Blitter font = FriendChatMemberEntry.staticConfig;
		if (gameState == 25) {
			if (font != null) {
				String text = "Loading - please wait.";
				Drawing.fillRect(width / 2 - 80, height / 2 - 12, 160, 22, 0);
				font.drawText(text, (width - font.textWidth(text)) / 2, height / 2 + 4, 0xffffff, 0);
			}
			return;
		}
		// the scene's box and zoom by the canvas's height and shape (bars beside or above it when
		// the shape is past the limits script op 6202 sets)
		ClientUtils2.layoutViewport(0, 0, width, height, true, 0);
		Rasterizer2.scale = viewportZoom * 1874270005;
		Grid.drawViewport(viewportX * -974710557, viewportY * -134624175, viewportWidth * -8548079, viewportHeight * 819474861, getCursorX(), getCursorY());
		int root = rootInterface * 905001027;
		if (root != -1) {
			TileGrid2.drawInterface(root, 0, 0, width, height);
		}
		if (menuOpen && font != null) {
			menuState.draw(font, menuX, menuY, menuState.slotAt(font, menuX, menuY, getCursorX(), getCursorY()));
		}
	}
}
