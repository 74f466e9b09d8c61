/*
 * Only holds the world map archive in one shared static field.
 */
package unnamed;

/**
 * The world map archive (areas, their overview images and details), opened by the loading stages
 * and handed to the world map (Request.start).
 */
public class WorldMapStore {

	static Cache2 worldMap;
}
