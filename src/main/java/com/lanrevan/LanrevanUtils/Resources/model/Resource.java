/*
 * Models one downloadable asset described by server JSON: id, type, content hash, priority, order
 * and an attribute map, plus the stored file at files/LanrevanUtils/Resources/<id>. The
 * constructor parses the JSON. update compares a newer JSON object field by field and reports what
 * changed. adoptFile checks a downloaded file, moves it into place and marks the resource ready.
 * copyTo, getTypeface and getBytes then read that file. ready is transient, so after
 * deserialization it stays false until setReady or adoptFile sets it.
 */
package com.lanrevan.LanrevanUtils.Resources.model;

import android.graphics.Typeface;
import android.util.Log;

import app.core.BaseApplication;
import io.sentry.instrumentation.file.SentryFileInputStream;
import io.sentry.instrumentation.file.SentryFileOutputStream;
import styling.ViewStyler;
import lanrevan.JsonUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.Serializable;
import java.nio.channels.FileChannel;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class Resource implements Serializable {
    public Type type;
    public Integer id;
    public String name;
    public String hash;
    public Priority priority;
    /**
     * Filled from the attr object by JsonUtils.jsonToMap, and replaced only when attr_hash
     * changes.
     */
    public HashMap attributes;
    public Integer order;
    public String attrHash;
        public String computedHash; // computed hash of the file we downloaded
        public Long length; // actual length (in bytes) of the file we downloaded
    public transient boolean ready; // whether the verified file is in place

    /**
     * A missing or mistyped key stops parsing at that point. The exception is printed, and the
     * fields that come from later keys stay null.
     */
    public Resource(JSONObject o) {
        ready = false;
        try {
            id = o.getInt("id");
            name = o.getString("name");
            //type
            String s = o.getString("type").toLowerCase();
            // Matching is case-insensitive. Any unknown string, such as video, maps to Any.
            if (s.equals("icon")) type = Type.Icon;
            else if (s.equals("image")) type = Type.Image;
            else if (s.equals("font")) type = Type.Font;
            else if (s.equals("other")) type = Type.Other;
            else type = Type.Any;


            //hash
            hash = o.getString("hash");

            //priority
            priority = Priority.parse(o.getString("priority"));

            //order
            order = o.getInt("order");

            //attr
            attributes = JsonUtils.jsonToMap(o.getJSONObject("attr"));

            //attr_hash
            attrHash = o.getString("attr_hash");
        } catch (JSONException ignored) {
            ignored.printStackTrace();
        }
    }



    public final void setReady(boolean r){
        Log.i("NZ.Resources.Resource", name +((r)?" >> READY":" >> NOT READY!!!"));
        ready = r;
    }

    /**
     * Returns UPTODATE alone when nothing differs, and otherwise a set of every change found. For
     * example, a new hash plus a new order gives ASSETDIRTY and ORDERCHANGED and clears ready. If
     * a key is missing, the changes found before it are kept and returned.
     */
    public final synchronized EnumSet<ResourceUpdateResult> update(JSONObject o) {
        EnumSet<ResourceUpdateResult> resultSet = EnumSet.noneOf(ResourceUpdateResult.class);
        try {
            boolean isDirty = false;

            // attributes
            if (!this.attrHash.equals(o.getString("attr_hash"))) {
                this.attributes = JsonUtils.jsonToMap(o.getJSONObject("attr"));
                attrHash = o.getString("attr_hash");
                resultSet.add(ResourceUpdateResult.ATTRIBUTESUPDATED);
                isDirty = true;
            }

            // hash -> resource.ready = false
            if (!this.hash.equals(o.getString("hash"))) {
                // A new hash means the stored file no longer matches, so ready drops to false
                // before any new file is adopted.
                resultSet.add(ResourceUpdateResult.ASSETDIRTY);
                this.hash = o.getString("hash");
                setReady(false);
                isDirty = true;
            }

            // priority
            if (this.priority.level != Priority.parse(o.getString("priority")).level) {
                resultSet.add(ResourceUpdateResult.PRIORITYCHANGED);
                this.priority = Priority.parse(o.getString("priority"));
                isDirty = true;
            }

            // order
            if (this.order != o.getInt("order")) {
                resultSet.add(ResourceUpdateResult.ORDERCHANGED);
                this.order = o.getInt("order");
                isDirty = true;
            }

            // name
            if (!this.name.equals(o.getString("name"))) {
                resultSet.add(ResourceUpdateResult.NAMECHANGED);
                this.name = o.getString("name");
                isDirty = true;
            }
            if (!isDirty) return EnumSet.of(ResourceUpdateResult.UPTODATE);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return resultSet;
    }

    /** The same as {@link #copyTo}. */
    public final File copy(File destination) {
        return copyTo(destination);
    }

    /** The same as {@link #copyTo}. */
    public final void writeTo(File destination) {
        copyTo(destination);
    }

    /**
     * When not ready, returns null and leaves destination untouched. Otherwise it copies the whole
     * stored file through channels, overwriting destination. I/O errors propagate unchecked
     * through sneakyThrow.
     */
    public final synchronized File copyTo(File destination) {
        try {
            if (ready) {
                File source = getFile();
                try (FileInputStream in = SentryFileInputStream.Factory.create(new FileInputStream(source), source);
                     FileOutputStream out = SentryFileOutputStream.Factory.create(new FileOutputStream(destination), destination)) {
                    FileChannel inChannel = in.getChannel();
                    FileChannel outChannel = out.getChannel();
                    inChannel.transferTo(0L, inChannel.size(), outChannel);
                }
                return destination;
            }
            return null;
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    /**
     * Checks the downloaded file against the expected hash and length, renames it onto getFile(),
     * then checks the moved file again and sets ready from that result. If the first check or the
     * rename fails, the fields and ready stay unchanged and false is returned.
     */
    public final synchronized boolean adoptFile(String hash, Long length, File source) {
            boolean verified = verifyFile(hash, length, source);
            if ((verified) && (source.renameTo(getFile()))){
               this.computedHash = hash;
               this.length = length;
               boolean fileStatus = verifyFile(hash, length, getFile());
               setReady(fileStatus);
               return ready;
            }
            return false;
    }

    /**
     * Does not hash the file. It checks that the given hash equals the stored hash and that the
     * file's length equals the given length. A null hash or length fails. On a mismatch it only
     * logs, at a level chosen by priority, and returns false.
     */
    public final boolean verifyFile(String hash, Long length, File f) {
        if ((hash != null) && (length != null)
            && (hash.equals(this.hash))
        &&(f.length() == length)) return true;
        else if (this.priority.level == Priority.ESSENTIAL.level) {
            ViewStyler.log(
                    "NZ.Resources.Resource",
                    "[ESSENTIAL] file mismatch! computedHash: "+ computedHash + "\n" + this.toString()
            );
        }
        else if (this.priority.level == Priority.PREFERRED.level) {
            Log.i(
                    "NZ.Resources.Resource",
                    "[PREFERRED] (possibly a download interruption) file mismatch! computedHash: "+ computedHash + "\n" + this.toString()
            );
        }
        else if (this.priority.level == Priority.ONDEMAND.level){
            Log.i(
                    "NZ.Resources.Resource",
                    "[ONDEMAND] resource is ondemand name: "+ name
            );
        }
        else{
            ViewStyler.log(
                    "NZ.Resources.Resource",
                    "[WHATTT!??] file mismatch! computedHash: "+ computedHash + "\n" + this.toString()
            );

        }
        return false;
    }

    public final File getFile() {
            File fTempPath = BaseApplication.appContext.getFilesDir();
            File fResourcesPath = new File(fTempPath, "LanrevanUtils/Resources");
            if(!fResourcesPath.exists()) {fResourcesPath.mkdirs();}
            // The path depends only on id: id 42 gives files/LanrevanUtils/Resources/42. Creating
            // the directory is a side effect of the call.
            File rnf = new File(fResourcesPath,  String.format(Locale.US, "%d", id));
            return rnf;
    }

    public final synchronized Typeface getTypeface() throws ResourceTypeCheckingException {
            // Throws for non-font types before checking ready. Returns null when the resource is
            // not ready or when the file cannot be loaded.
            if (type != Type.Font)
                throw new ResourceTypeCheckingException("requested Font from a non-font resource:" + this.toString());
            Typeface t = null;
            if (!ready) {
                ViewStyler.log("NZ.Resources.Resource", "Resource is not ready but getTypeface was called " + this.toString());

                return null;
            }
            try {
                t = Typeface.createFromFile(getFile());
            } catch (Exception e) {
                e.printStackTrace();
            }
            return t;
    }

    public final synchronized byte[] getBytes() {
            byte[] bytes = null;
            try {
                File f = this.getFile();
                try (final FileInputStream fis = SentryFileInputStream.Factory.create(new FileInputStream(f), f)) {
                    // The array is sized from the file length at open time. The loop repeats read
                    // because one call can return fewer bytes than asked. It stops early at end of
                    // stream and leaves the remaining bytes zero.
                    bytes = new byte[(int) f.length()];
                    int off = 0;
                    while (off < bytes.length) {
                        int n = fis.read(bytes, off, bytes.length - off);
                        if (n < 0) break;
                        off += n;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                bytes = null;
            }
            return bytes;
    }

    public final synchronized boolean delete() {
       // Removes only the stored file and leaves ready as it is.
       return (getFile().delete());
    }

    public enum Type
    {
        Icon, Image, Font, Other, Any
    }

    /**
     * Index.allEssentialReady treats any level of 2 or less as essential, and that includes NONE
     * at 0.
     */
    public enum Priority {
        IMMEDIATE(1),
        ESSENTIAL(2),
        PREFERRED(3),
        ONDEMAND(4),
        NONE(0);
            public final int level;
            /**
             * Case-insensitive, so any unrecognised text, such as low, yields NONE. A null string
             * throws NullPointerException.
             */
            public static Priority parse(String s) {
                s = s.toUpperCase();
                if (s.equals("IMMEDIATE"))
                {
                    return IMMEDIATE;
                }
                if (s.equals("ESSENTIAL"))
                {
                    return ESSENTIAL;
                }
                if (s.equals("PREFERRED"))
                {
                    return PREFERRED;
                }
                if (s.equals("ONDEMAND"))
                {
                    return ONDEMAND;
                }
                else return NONE;
            }

            Priority(int l)
            {
                level = l;
            }
    }
    public enum ResourceUpdateResult
    {
        ATTRIBUTESUPDATED,
        ASSETDIRTY,
        UPTODATE,
        PRIORITYCHANGED,
        NAMECHANGED,
        ORDERCHANGED,
    }

    @Override
    public final String toString() {
        // Leaves out priority, attributes and order.
        return "Resource{" +
                "id=" + id +
                ", ready=" + ((ready) ? "YES" : "no") + ", name='" + name + '\'' +
                ", type='" + type + '\'' +
                ", hash='" + hash + "'" +
                '}';
    }

    // rethrows a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
