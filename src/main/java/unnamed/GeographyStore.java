/*
 * Holds the static world map geography archive and the scene cache that the finished loading stage
 * makes active.
 */
package unnamed;

/**
 * The world map geography archive: the tile data of the map's squares and zones
 * (TerrainLoader.loadArchive). initialScene is the scene cache the FINISHED stage makes active.
 */
public class GeographyStore {

	static Cache2 geography;
	static SceneCache initialScene;
}
