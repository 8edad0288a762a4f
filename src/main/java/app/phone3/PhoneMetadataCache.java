/*
 * Splits incoming metadata between two caches by region id. Entries with "001", the region code
 * libphonenumber gives non-geographic entities, go to the map keyed by country code. All others go
 * to the map keyed by region id.
 */
package app.phone3;

import com.google.i18n.phonenumbers.Phonemetadata$PhoneMetadata;

public final class PhoneMetadataCache implements MetadataConsumer {

    public final CachingMetadataMap<Integer> countryCodeCache;
    public final CachingMetadataMap<String> regionCache;

    public PhoneMetadataCache() {
        this.countryCodeCache = new CachingMetadataMap<Integer>(new CountryCodeExtractor());
        this.regionCache = new CachingMetadataMap<String>(new RegionCodeExtractor());
    }

    @Override
    public final void accept(Phonemetadata$PhoneMetadata metadata) {
        CachingMetadataMap<String> regionMap = this.regionCache;
        // Example: a "GB" entry lands in regionCache under "GB", while a "001" entry lands in
        // countryCodeCache under its calling code.
        if (!regionMap.keyExtractor.extract(metadata).equals("001")) {
            regionMap.accept(metadata);
        } else {
            countryCodeCache.accept(metadata);
        }
    }
}
