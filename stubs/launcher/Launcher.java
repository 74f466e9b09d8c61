// Stand-in for the host program that starts the client: it does the host's part and no more.
package launcher;

import java.applet.AppletContext;
import java.applet.AppletStub;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.event.MouseWheelEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;
import net.runelite.api.MainBufferProvider;
import net.runelite.api.hooks.Callbacks;
import unnamed.ItemIconType;
import unnamed.RecordingAudioLine;
import unnamed.client;

/**
 * Creates the client, hands it its page parameters and a stand-in of the host's callbacks, puts
 * it in a window and starts it. Settings (system properties): world.host, the game server's host
 * (default 127.0.0.1, this machine); world.mode, the worlds' ports (0: 43594, else 40000 + the
 * world's id); world.id and world.properties, the world the client starts on (default the first
 * of the web server stand-in's setting worlds); lowmem=1 for the low-memory mode;
 * audio.record=file, to send the sound to that file (RecordingAudioLine) instead of the sound
 * device.
 */
public final class Launcher {

	public static void main(String[] args) {
		Map<String, String> parameters = new HashMap<>();
		parameters.put("worldhost", System.getProperty("world.host", "127.0.0.1"));
		parameters.put("lowmem", System.getProperty("lowmem", "0"));
		parameters.put("worldmode", System.getProperty("world.mode", "0"));
		// the world the client starts on: by default the web server stand-in's first world
		String[] first = System.getProperty("worlds", "1:12:2:0").split(",")[0].split(":");
		parameters.put("worldid", System.getProperty("world.id", first[0]));
		parameters.put("worldproperties", System.getProperty("world.properties", first[3]));
		// the page cookie's name prefix and domain
		parameters.put("18", "");
		parameters.put("13", System.getProperty("world.host", "127.0.0.1"));

		String record = System.getProperty("audio.record");
		if (record != null) {
			ItemIconType.setActiveFont(new RecordingAudioLine.Provider(new File(record)), (byte) 0);
		}
		client game = new client();
		game.setCallbacks(new PrintingCallbacks());
		game.setStub(new Stub(parameters));

		Frame frame = new Frame("client");
		frame.add(game);
		game.setPreferredSize(new Dimension(765, 503));
		frame.pack();
		frame.setLocationRelativeTo(null);
		frame.addWindowListener(game);
		frame.addWindowListener(new WindowAdapter() {
			@Override
			public void windowClosing(WindowEvent event) {
				frame.dispose();
			}
		});
		frame.setVisible(true);
		game.init();
		game.start();
	}

	/** The page the applet would sit in: only its parameters. */
	static final class Stub implements AppletStub {
		final Map<String, String> parameters;

		Stub(Map<String, String> parameters) {
			this.parameters = parameters;
		}

		@Override
		public boolean isActive() {
			return true;
		}

		@Override
		public URL getDocumentBase() {
			return this.getCodeBase();
		}

		@Override
		public URL getCodeBase() {
			try {
				return new URL("http://" + this.parameters.get("worldhost") + "/");
			} catch (MalformedURLException e) {
				throw new IllegalStateException(e);
			}
		}

		@Override
		public String getParameter(String name) {
			return this.parameters.get(name);
		}

		@Override
		public AppletContext getAppletContext() {
			return null;
		}

		@Override
		public void appletResize(int width, int height) {
		}
	}

	/** The host's callbacks: events are printed, frames are drawn onto the canvas. */
	static final class PrintingCallbacks implements Callbacks {

		/**
		 * Events are only printed here; RuneLite's own callbacks post them to its event bus for
		 * plugins to handle.
		 */
		@Override
		public void post(Object event) {
			System.out.println("event " + describe(event));
		}

		@Override
		public void postDeferred(Object event) {
			System.out.println("event (deferred) " + describe(event));
		}

		/**
		 * Only the frame image is drawn here; RuneLite's callbacks also paint its overlays onto
		 * the frame before drawing it.
		 */
		@Override
		public void draw(MainBufferProvider buffer, Graphics graphics, int x, int y) {
			graphics.drawImage(buffer.getImage(), x, y, null);
		}

		@Override
		public void drawAboveOverheads() {
		}

		/**
		 * The event is passed back unchanged; RuneLite's callbacks first hand it to registered
		 * mouse listeners, which may alter or consume it.
		 */
		@Override
		public MouseWheelEvent mouseWheelMoved(MouseWheelEvent event) {
			return event;
		}

		@Override
		public void error(String message, Throwable cause) {
			System.err.println("error " + message);
			if (cause != null) {
				cause.printStackTrace();
			}
		}

		@Override
		public void despawnWorldView(Object worldView) {
			System.out.println("event DespawnWorldView " + describe(worldView));
		}

		/** The event's class and the values of its fields. */
		static String describe(Object event) {
			if (event == null) {
				return "null";
			}
			StringBuilder text = new StringBuilder(event.getClass().getSimpleName()).append(" {");
			String separator = "";
			for (Class<?> type = event.getClass(); type != null && type != Object.class; type = type.getSuperclass()) {
				for (Field field : type.getDeclaredFields()) {
					if (Modifier.isStatic(field.getModifiers())) {
						continue;
					}
					text.append(separator).append(field.getName()).append('=');
					try {
						field.setAccessible(true);
						text.append(field.get(event));
					} catch (ReflectiveOperationException | RuntimeException e) {
						text.append('?');
					}
					separator = ", ";
				}
			}
			return text.append('}').toString();
		}
	}
}
