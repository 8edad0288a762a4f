/*
 * Starts as a copy of the given extras' entries, which are empty by default.
 */
package viewmodel.factory

class MutableCreationExtras : CreationExtras {

    constructor(initialExtras: CreationExtras = CreationExtras.Empty){
        map.putAll(initialExtras.map)
    }

}
