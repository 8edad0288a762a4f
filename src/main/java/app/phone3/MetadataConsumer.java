/*
 * A callback that receives phone metadata entries one at a time.
 */
package app.phone3;

import com.google.i18n.phonenumbers.Phonemetadata$PhoneMetadata;

public interface MetadataConsumer {
    void accept(Phonemetadata$PhoneMetadata phoneMetadata);
}
