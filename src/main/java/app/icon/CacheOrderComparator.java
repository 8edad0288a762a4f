/*
 * Sorts objects in one of two modes fixed by kind at construction: kind 0 compares Resources by
 * priority level and then by order, both ascending, and any other kind compares Files by
 * last-modified time, oldest first.
 */
package app.icon;

import com.lanrevan.LanrevanUtils.Resources.model.Resource;

import java.io.File;
import java.nio.charset.Charset;
import java.util.Comparator;

public final class CacheOrderComparator implements Comparator
{
    /**
     * Fixed for the comparator's life; an item of the wrong type for the chosen mode makes the
     * cast throw ClassCastException.
     */
    public final int kind;
    
    public CacheOrderComparator(final int kind) {
        this.kind = kind;
    }
    
    @Override
    public final int compare(final Object o, final Object o2) {
        switch (this.kind) {
            case 0: {
                // Resources: lower priority level first, then by order
                final Resource resource = (Resource)o;
                final Resource resource2 = (Resource)o2;
                final int level = resource.priority.level;
                final int level2 = resource2.priority.level;
                // Example: levels 1 and 2 give -1; equal levels with orders 5 and 3 give 1, and
                // equal orders give 0.
                if (level <= level2) {
                    if (level >= level2) {
                        if (resource.order.intValue() > resource2.order.intValue()) {
                            return 1;
                        }
                        if (resource.order.intValue() >= resource2.order.intValue()) {
                            return 0;
                        }
                    }
                    return -1;
                }
                return 1;
            }
            default: {
                // Files: oldest first
                final Charset charset = java.nio.charset.StandardCharsets.UTF_8;
                return Long.compare(((File)o).lastModified(), ((File)o2).lastModified());
            }
        }
    }
}
