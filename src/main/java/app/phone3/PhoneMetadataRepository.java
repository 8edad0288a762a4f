/*
 * Assembles the phone metadata source. A MetadataBootstrapper is built from the stream loader, the
 * library loader and a new PhoneMetadataCache, and the given KeyPrefixer is kept as the key
 * generator.
 */
package app.phone3;

import app.bootstrap.MetadataBootstrapper;
import app.loader.MetadataLibraryLoader;
import app.loader.MetadataStreamLoader;

public final class PhoneMetadataRepository implements MetadataProvider {
    public final InputField keyGenerator;
    public final MetadataBootstrapper metadataFactory;

    public PhoneMetadataRepository(
            KeyPrefixer keyPrefixer,
            MetadataStreamLoader loader,
            MetadataLibraryLoader libraryLoader
    ) {
        this.metadataFactory = new MetadataBootstrapper(
                loader,
                libraryLoader,
                new PhoneMetadataCache()
        );
        this.keyGenerator = keyPrefixer;
    }
}
