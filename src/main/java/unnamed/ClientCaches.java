/*
 * Clears fourteen static caches in one pass, so that later lookups miss and reload from the
 * archives. The constructor throws, so the class only holds the static clearAll.
 */
package unnamed;

/**
 * Empties the definition and script caches that the rest of Resource.clearCaches does not reach,
 * so that a reset reloads them from the archives.
 */
final class ClientCaches {
	ClientCaches() throws Throwable {
		throw new Error();
	}

	static void clearAll(int guard) {
		ArrayEntry.cache.clear();
		CacheEntry.cache.clear();
		CacheStores.cache.clear();
		ClientActions.cache.clear();
		DefinitionLoader.cache.clear();
		EntityDefinition.cache.clear();
		EntityMovement.cache.clear();
		NpcLoader.cache.clear();
		ObjectDefinition.cache.clear();
		ObjectDefinition3.cache.clear();
		Overlay.cache.clear();
		SceneBounds.cache.clear();
		StructDefinition.cache.clear();
		VarDefinition.cache.clear();
	}
}
