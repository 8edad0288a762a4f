/*
 * Keys metadata by its region id string, the key PhoneMetadataCache uses for every entry other
 * than "001".
 */
package app.phone3;

import com.google.i18n.phonenumbers.Phonemetadata$PhoneMetadata;

public final class RegionCodeExtractor implements CachingMetadataMap.KeyExtractor {

    public RegionCodeExtractor() {
    }

    @Override
    public final Object extract(Phonemetadata$PhoneMetadata metadata) {
        return metadata.id_;
    }
}
