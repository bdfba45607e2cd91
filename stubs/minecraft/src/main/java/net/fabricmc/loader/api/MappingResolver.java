// Stand-in for Fabric Loader's MappingResolver. A released game runs under intermediary names, so a name given in
// the intermediary namespace comes back unchanged.
package net.fabricmc.loader.api;

public interface MappingResolver {
    String mapMethodName(String namespace, String owner, String name, String descriptor);
}
