/*
 * Represents a scene tile object, decoding its coordinates, height and a packed hash into
 * position, object id and world view id. It projects that position to the minimap, the canvas and
 * clickable shapes through RuneLite's Perspective helpers, using the client held in ReflectUtil.
 * When the instance is also a GameObject, its scene bounds replace the single tile for location
 * and tile polygon. A static helper fetches struct definitions, building and caching any that are
 * not yet cached.
 */
package unnamed;

import java.awt.Graphics2D;
import java.awt.Polygon;
import java.awt.Shape;
import java.awt.geom.Area;

import net.runelite.api.GameObject;
import net.runelite.api.ItemLayer;
import net.runelite.api.Perspective;
import net.runelite.api.Point;
import net.runelite.api.TileObject;
import net.runelite.api.coords.LocalPoint;
import net.runelite.api.coords.WorldPoint;
import net.runelite.api.events.PostStructComposition;

public final class SceneTileObject implements ItemLayer, TileObject {

    int z;
    int x;
    long hash;
    public int plane;
    int height;
    int y;
    RenderableModel middle;
    RenderableModel top;
    static final int TYPE_FLOOR_DECORATION = 4;
    public static final int TYPE_WALL_DECORATION = 7;
    static final int TYPE_LAST = 13;
    RenderableModel bottom;
    public static final int TYPE_GROUND_OBJECT = 9;

    @Override
    public int getHeight() {
        return height * 314893951;
    }

    @Override
    public WorldPoint getWorldLocation() {
        // For multi-tile game objects the location is the centre of the scene bounds, using
        // integer division: minX 10 and maxX 12 give width 2 and centre 11, while minX 10 and maxX
        // 11 give width 1, which rounds down to 10.
        if ((Object) this instanceof GameObject) {
            CounterHolder object = (CounterHolder) (GameObject) (Object) this;

            int sceneX = object.getSceneMinX();
            int sceneY = object.getSceneMinY();
            int sceneWidth = object.getSceneMaxX() - sceneX;
            int sceneHeight = object.getSceneMaxY() - sceneY;

            return WorldPoint.fromScene(ReflectUtil.client,
                    sceneX + (sceneWidth / 2),
                    sceneY + (sceneHeight / 2), getPlane());
        }

        // Any other object converts its local coordinates directly, on its own plane.
        return WorldPoint.fromLocal(ReflectUtil.client, getX(), getY(), getPlane());
    }

    @Override
    public int getX() {
        return x * -279066337;
    }

    @Override
    public int getPlane() {
        return plane;
    }

    public int getWorldViewId() {
        // The top twelve bits of the hash hold the world view id; the mask keeps only those bits,
        // so the sign that the arithmetic shift carries in does not matter, and an all-ones value
        // of 4095 is reported as -1.
        int worldViewId = (int) (getHash() >> 52 & 4095L);
        if (worldViewId == 4095L) {
            worldViewId = -1;
        }

        return worldViewId;
    }

    @Override
    public long getHash() {
        return this.hash * 3036212681244980719L;
    }

    @Override
    public Shape getClickbox() {
        // Combines the clickboxes of the top, middle and bottom models into one Area, skipping any
        // missing renderable, model or clickbox. An object with none of these returns an empty
        // Area rather than null.
        Area objectClickbox = new Area();
        RenderableModel[] models = {
                this.getTop(),
                this.getMiddle(),
                this.getBottom()
        };

        for (RenderableModel renderable : models) {
            if (renderable != null) {
                Model model = renderable.getModel();
                if (model != null) {
                    // The vertical offset passed is the object's z minus its height, so every
                    // model part is projected from the same base.
                    Shape clickbox = Perspective.getClickbox(ReflectUtil.client, model, 0, this.getX(), this.getY(), this.getZ() - this.getHeight());
                    if (clickbox != null) {
                        objectClickbox.add(new Area(clickbox));
                    }
                }
            }
        }

        return objectClickbox;
    }

    @Override
    public Point getMinimapLocation() {
        return Perspective.localToMinimap(ReflectUtil.client, this.getLocalLocation());
    }

    @Override
    public Point getCanvasLocation() {
        return this.getCanvasLocation(0);
    }

    @Override
    public Actor2 getWorldView() {
        return Actor2.forId(this.getWorldViewId());
    }

    @Override
    public LocalPoint getLocalLocation() {
        // The local point carries the world view id, so the projections below use the object's own
        // world view.
        return new LocalPoint(this.getX(), this.getY(), this.getWorldViewId());
    }

    @Override
    public RenderableModel getTop() {
        return top;
    }

    public void setPlane(int plane) {
        this.plane = plane;
    }

    SceneTileObject() {}

    @Override
    public int getZ() {
        return z * 1432977343;
    }

    @Override
    public RenderableModel getBottom() {
        return bottom;
    }

    @Override
    public int getY() {
        return y * -1950426147;
    }

    @Override
    public Point getCanvasLocation(int zOffset) {
        return Perspective.localToCanvas(ReflectUtil.client, this.getLocalLocation(), this.getPlane(), zOffset);
    }

    @Override
    public Point getCanvasTextLocation(Graphics2D graphics, String text, int zOffset) {
        return Perspective.getCanvasTextLocation(ReflectUtil.client, graphics, this.getLocalLocation(), text, zOffset);
    }

    @Override
    public int getId() {
        // The object id is bits 20 to 51 of the hash, taken with an unsigned shift and a 32-bit
        // mask. Casting to int turns values above Integer.MAX_VALUE negative.
        return (int) ((this.getHash() >>> 20) & 4294967295L);
    }

    @Override
    public RenderableModel getMiddle() {
        return middle;
    }

    @Override
    public Polygon getCanvasTilePoly() {
        // Objects that are not game objects cover a single tile.
        int sizeX = 1;
        int sizeY = 1;

        if ((Object) this instanceof GameObject) {
            CounterHolder object = (CounterHolder) (GameObject) (Object) this;

            // Scene max bounds are inclusive, hence the +1: minX 10 and maxX 11 give a width of 2
            // tiles.
            sizeX = object.getSceneMaxX() - object.getSceneMinX() + 1;
            sizeY = object.getSceneMaxY() - object.getSceneMinY() + 1;
        }

        return Perspective.getCanvasTileAreaPoly(ReflectUtil.client, this.getLocalLocation(), sizeX, sizeY, this.getPlane(), 0);
    }

    /**
     * Returns the cached struct for the id, or loads file id from group 34 of the struct archive,
     * decodes it, finishes it and caches it under that id. The second parameter is not read.
     */
    public static StructDefinition getStructComposition(int id, int unused) {
        int structId = id;
        int guard = 2102457966;
        StructDefinition result;
        try {
            StructDefinition composition = (StructDefinition) Cache.lookup(StructDefinition.cache, structId);
            if (null != composition) {
                if (guard != 2102457966) {
                    throw new IllegalStateException();
                }
                result = composition;
            } else {
                byte[] data = Archive2.takeFile(StructDefinition.archive, 34, structId, -138984167);
                StructDefinition created = new StructDefinition();
                // A missing file still yields a struct: the new instance is finished and cached
                // without being decoded, so later lookups return it from the cache.
                if (null != data) {
                    StructDefinition.decode(created, new Buffer4(data), -1994852952);
                }

                created.finish(-1708629111);
                StructDefinition.cache.put(created, structId);
                result = created;
            }
        } catch (RuntimeException e) {
            // Any runtime failure during lookup or loading is rethrown in the wrapped form that
            // ErrorReporter produces.
            throw ErrorReporter.wrap(e, new StringBuilder().append("jc.ap(").append(')').toString());
        }

        StructDefinition composition = result;
        // Structs that were not loaded with an id get the requested one before being announced
        if (composition.getId() == -1) {
            // The event is posted on every call that returns a struct whose id is still -1,
            // including calls served from the cache.
            composition.sourceId = id;
            PostStructComposition postStructComposition = new PostStructComposition();
            postStructComposition.setStructComposition(composition);
            ReflectUtil.client.getCallbacks().post(postStructComposition);
        }

        return composition;
    }
}
