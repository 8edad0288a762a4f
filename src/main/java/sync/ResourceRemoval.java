package sync;

/**
 * A resource that left the index during a sync.
 */
public final class ResourceRemoval {

    public final Integer resourceId;

    public final String resourceName;

    public ResourceRemoval(Integer id, String name) {
        this.resourceId = id;
        this.resourceName = name;
    }

    @Override
    public String toString() {
        return "ResourceRemoval{id=" + resourceId + ", name='" + resourceName + "'}";
    }
}
