package result;

/**
 * What a ModuleLoader returns: the module's name and the version that it settled on.
 */
public record LoadResult(String moduleName, int version) {}
