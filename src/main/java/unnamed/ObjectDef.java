/*
 * Builds a content item from JSON sections, each section read by its own method. Images, labels,
 * behaviour frames and meta entries are appended to lists, and rectangles are copied into float
 * arrays. resetAll returns every field to its initial value so one instance can be loaded again.
 * label is refreshed after each label is added, so it always mirrors the first label.
 */
package unnamed;

import java.net.URL;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * A content item described by JSON (AbstractPlacement.loadFromJson): images fetched from their
 * addresses (Buffer3: "url" and the "rect" it covers), labels (StringNode for a "text", IntNode
 * for a "value", each under a "name"), a behaviour ("type", the texture rectangle "rect" and its
 * "frames": FrameState with "coords", "name"), meta values, an id and a priority.
 */
public class ObjectDef {

	final List images = new ArrayList();
	final List labels = new ArrayList();
	String behaviour;
	final List behaviours = new ArrayList();
	/**
	 * Left, top, right, bottom defaults covering the whole texture, from 0 to 1.
	 */
	final float[] textureRect = {0.0F, 0.0F, 1.0F, 1.0F};
	/**
	 * metaKeys and metaValues are parallel lists: entry i of one matches entry i of the other.
	 */
	final List metaKeys = new ArrayList();
	final List metaValues = new ArrayList();
	String id;
	/** Read as priority * 393041251. */
	int priority;
	/** The first label's name (buildLabel). */
	String label;

	void reset() {
		this.resetAll((byte) 0);
	}

	void resetAll(byte guard) {
		// Restores exactly the field initializers, including the full 0 to 1 texture rectangle.
		this.images.clear();
		this.labels.clear();
		this.behaviour = null;
		this.behaviours.clear();
		this.textureRect[0] = 0.0F;
		this.textureRect[1] = 0.0F;
		this.textureRect[2] = 1.0F;
		this.textureRect[3] = 1.0F;
		this.metaKeys.clear();
		this.metaValues.clear();
		this.id = null;
		this.priority = 0;
		this.label = null;
	}

	/** Adds one image; its picture is fetched in the background by fetcher. */
	static void loadImage(ObjectDef def, JSONObject image, UrlFetcher fetcher, short guard) throws Exception {
		Buffer3 entry = new Buffer3(def);
		// readRect needs at least as many JSON numbers as the target array holds; a shorter array
		// makes getDouble throw.
		readRect(image.getJSONArray("rect"), entry.values);
		// The url is parsed before the fetch is queued, so a malformed url throws and nothing is
		// added.
		entry.resource = UrlFetcher.enqueue(fetcher, new URL(image.getString("url")), 0);
		def.images.add(entry);
	}

	void loadImages(JSONArray images, UrlFetcher fetcher, int guard) throws Exception {
		for (int i = 0; i < images.length(); i++) {
			loadImage(this, images.getJSONObject(i), fetcher, (short) 0);
		}
	}

	void loadLabels(JSONArray labels, int guard) {
		for (int i = 0; i < labels.length(); i++) {
			this.loadLabel(labels.getJSONObject(i), guard);
		}
	}

	void loadLabel(JSONObject label, int guard) {
		String name = label.getString("name");
		// A label with "value" becomes an IntNode; any other label must carry "text".
		if (label.has("value")) {
			this.labels.add(new IntNode(this, name, label.getInt("value")));
		} else {
			this.labels.add(new StringNode(this, name, label.getString("text")));
		}
		// Recomputed after every add, although only the first label affects the result.
		this.buildLabel();
	}

	void loadBehaviour(JSONObject behaviour, int guard) {
		this.behaviour = behaviour.getString("type");
		readRect(behaviour.getJSONArray("rect"), this.textureRect);
		// Earlier frames are dropped, so a later behaviour replaces the previous one. The frame
		// index is its position in the JSON array.
		this.behaviours.clear();
		JSONArray frames = behaviour.optJSONArray("frames");
		for (int i = 0; frames != null && i < frames.length(); i++) {
			JSONObject frame = frames.getJSONObject(i);
			FrameState state = new FrameState(this);
			readRect(frame.getJSONArray("coords"), state.coords);
			state.name = frame.optString("name", null);
			state.index = i;
			this.behaviours.add(state);
		}
	}

	void loadMeta(JSONObject meta, byte guard) {
		Iterator keys = meta.keys();
		while (keys.hasNext()) {
			String key = (String) keys.next();
			this.metaKeys.add(key);
			// Every meta value is stored as its string form, whatever its JSON type.
			this.metaValues.add(meta.get(key).toString());
		}
	}

	String buildLabel() {
		// With no labels this is null; otherwise it is the text of the first label.
		this.label = this.labels.isEmpty() ? null : ((Label) this.labels.get(0)).getText();
		return this.label;
	}

	static void readRect(JSONArray values, float[] rect) {
		for (int i = 0; i < rect.length; i++) {
			rect[i] = (float) values.getDouble(i);
		}
	}
}
