package unnamed;

import net.runelite.api.hooks.DrawCallbacks;

public class SceneLoader extends LinkNode {

	public static final int SIZE = 90;
	static Cache buffer = new Cache(64);
	static final int SPEED = 25;

	/**
	 * Removes each active entity that the scene actor maps, then the actor itself. An unknown
	 * sceneId does nothing.
	 */
	static void unloadScene(int sceneId, int guard) {
		try {
			Actor2 sceneActor = client.worldViews.getObjectAt(sceneId, (short) 3211);
			if (null == sceneActor) {
				if (guard >= 850763161) {
					throw new IllegalStateException();
				}
				return;
			}

			for (int i = 0; i < -2126448481 * client.activeEntities.count; ++i) {
				int entityKey = client.activeEntities.indices[i];
				client.activeEntities.remove((Actor) sceneActor.players.get(entityKey), (byte) SPEED);
			}

			client.worldViews.removeObjectAtSlot(sceneId, (byte) 207);
		} catch (RuntimeException e) {
			throw ErrorReporter.wrap(e, new StringBuilder().append("hb.kx(").append(')').toString());
		}
	}

	/**
	 * Copies 24 bytes at offset into client.randomData, creating the array on first use, so buf
	 * must hold offset + 24 bytes.
	 */
	static void writeKey(Buffer4 buf, int offset, int guard) {
		try {
			byte[] data = buf.data;
	        if (null == client.randomData) {
	            if (guard <= -95164772) {
	                throw new IllegalStateException();
	            }
	            client.randomData = new byte[24];
			}

			ArrayUtils.copy(data, offset, client.randomData, 0, 24);
			if (null != CurveInterpolator.randomDat) {
	            if (guard <= -95164772) {
	                throw new IllegalStateException();
	            }
	            // Mirrors the bytes to the start of the file. A failed write is ignored and the
	            // in-memory copy stays.
	            try {
					CurveInterpolator.randomDat.seek(0L);
					CurveInterpolator.randomDat.write(buf.data, offset, 24, (byte) -73);
				} catch (Exception ignored) {
	                ;
				}
			}
		} catch (RuntimeException e) {
			throw ErrorReporter.wrap(e, new StringBuilder().append("hb.ot(").append(')').toString());
		}

	}

	public static void clearBuffer() {
		buffer.clear();
	}

	SceneLoader() throws Throwable {
		throw new Error();
	}

	/*
	 * As a loader (LazyValue.advanceLoading, MapLoader.switchToLoadingState): loads the listed map
	 * squares into a view and builds its scene. It is polled on the client thread: start() begins,
	 * isFinished() is true once the files are there, apply() builds the scene.
	 */

	DrawCallbacks drawCallbacks;

	LoaderContext context;

	/** The view loaded into. */
	Actor2 params;

	/** The region lists as they were when the load began. */
	MapState state;

	/** The view's base (x, y), the two settings and the plane the load began with. */
	int primaryValue;

	int secondaryValue;

	int sceneValue;

	int renderValue;

	int resultValue;

	boolean started;

	SceneLoader(DrawCallbacks drawCallbacks, LoaderContext context, Actor2 view, MapState state) {
		this.drawCallbacks = drawCallbacks;
		this.context = context;
		this.params = view;
		this.state = state;
	}

	SceneLoader(LoaderContext context, int unused, Actor2 view, MapState state) {
		this(client.drawCallbacks, context, view, state);
	}

	void start() {
		this.started = true;
	}

	boolean isFinished() {
		return this.started && MapRegionBuilder.fetchRegionFiles(this.params, this.state);
	}

	/** Builds the view's scene from the loaded squares; the load asked for is then done. */
	void apply() {
		MapRegionBuilder.buildRegion(this.params, this.state);
		client.loadRequested = false;
	}
}
