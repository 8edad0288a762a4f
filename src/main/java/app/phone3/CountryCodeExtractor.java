/*
 * Keys metadata by its numeric country calling code, the key PhoneMetadataCache uses for "001"
 * entries.
 */
package app.phone3;

import com.google.i18n.phonenumbers.Phonemetadata$PhoneMetadata;

public final class CountryCodeExtractor implements CachingMetadataMap.KeyExtractor {

    public CountryCodeExtractor() {
    }

    @Override
    public final Object extract(Phonemetadata$PhoneMetadata metadata) {
        return metadata.countryCode_;
    }
}
