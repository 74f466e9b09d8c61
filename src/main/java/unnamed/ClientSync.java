/*
 * Reloads map data for the client's current base coordinates and plane, passing the flag through
 * to MapLoader.
 */
package unnamed;

public interface ClientSync {
    static void updateClientState(client instance, boolean flag) {
        if (null == instance) {
            instance.getObjectCompositionCache();
        }


        MapLoader.loadMapData(client.baseX * 1170014064, 1134407508 * client.baseY, client.plane * 1865554487, flag, -889772609);
    }
}
