package unnamed;

/** Marker of the packet buffer factory (BufferFactory). */
interface Factory {
}
