/*
 * A serializable list of resources plus a version string, stored as resources.index under the
 * app's files directory. Lookups by id or name are synchronized on the index and can skip
 * resources whose file is not ready. allEssentialReady looks for any unready resource at essential
 * level or higher. save writes the whole object with Java serialization through an AtomicFile, so
 * a failed write leaves the previous file intact.
 */
package com.lanrevan.LanrevanUtils.Resources.model;

import android.util.AtomicFile;

import app.core.BaseApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.ArrayList;

public class Index implements Serializable {
    public String version;
    /**
     * Transient, so a deserialized index always starts with this false. It becomes true only after
     * a successful save.
     */
    public transient boolean saved;

    public final ArrayList<Resource> resources;

    public Index()
    {
        resources = new ArrayList<>();
    }

    public final boolean allEssentialReady() {
        for (Resource r: resources) {
            // IMMEDIATE (1) and ESSENTIAL (2) count here, and so does NONE (0). PREFERRED (3) and
            // ONDEMAND (4) are ignored.
            if ((r.priority.level <= Resource.Priority.ESSENTIAL.level) && !r.ready)
            {
                return false;
            }
        }
        return true;
    }

    public final synchronized Resource findById(long id, boolean filterReady) throws ResourceTypeCheckingException {

        for (Resource r:resources){
            // The first match wins. With filterReady set, a matching but unready resource returns
            // null instead of continuing the search.
            if (r.id == id){
                if (filterReady) {
                    if (r.ready) return r;
                    else return null;
                }
                else {
                    return r;
                }
            }
        }
        return null;
    }

    public final synchronized Resource findByName(String name, Resource.Type expectedType, boolean filterReady) throws ResourceTypeCheckingException {
        try {
        for (Resource r: resources){
                if (r.name.equals(name)){
                    // Type Any accepts every resource. Any other expected type makes a name match
                    // of a different type throw instead of returning.
                    if ((expectedType != Resource.Type.Any)&&(r.type != expectedType)){
                        throw new ResourceTypeCheckingException(
                                "findByName: typechecking failed for: " + name + " requested type: " + expectedType.toString() + " actual type: " + r.type.toString());
                    }
                    if (filterReady) {
                        if (r.ready) return r;
                        else return null;
                    }
                    else
                        return r;
                }
        }
        return null;
        } catch (Throwable t) {
            // Rethrows whatever was caught, including the type-check exception, without wrapping
            // it.
            throw sneakyThrow(t);
        }
    }

    public final boolean save() {
        boolean hasFailed = false;
        FileOutputStream stream = null;
        AtomicFile atomicFile = null;

        try{
            File fTempPath = BaseApplication.appContext.getFilesDir();
            File fResourcesPath = new File(fTempPath, "LanrevanUtils/Resources");
            if(!fResourcesPath.exists()) {
                fResourcesPath.mkdirs();
            }
            File f = new File (fResourcesPath, "resources.index");
            atomicFile = new AtomicFile(f);
            stream = atomicFile.startWrite();

            ObjectOutputStream oos = new ObjectOutputStream(stream);
            oos.writeObject(this);
            oos.close();
            // Write was successful. Commit the update.
            atomicFile.finishWrite(stream);
            saved = true;
        }
        catch (Exception e){
            if (atomicFile != null) {
                if (stream != null) {
                    // failWrite discards the partial temporary write. If startWrite itself failed
                    // there is no stream, so there is nothing to abort.
                    atomicFile.failWrite(stream);
                }
            }

            hasFailed = true;
        }

        return (!hasFailed);
    }

    // rethrows a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
