/*
 * Supplies a Random by reading it from a RandomHolder created once per provider.
 */
package app.random

import java.util.Random

class RandomProvider : RandomSource() {

    val implStorage = RandomHolder()

    override val random: Random
        get() = implStorage.get() as Random

}
