/*
 * Defines a closed set of Parcelable values that can be put into a Parcel, and so into a Bundle or
 * Intent extra. Most are stateless singletons, and four data classes carry a Uri, a nullable name
 * or a header. Each singleton implements Parcelable by hand. Its writeToParcel writes one int, and
 * its nested creator reads that int back, discards it and returns the same object instance, so
 * both identity and equality survive a round trip. The data classes rely on the Parcelize plugin
 * to generate writing and reading from their constructor properties. Android looks up a creator
 * through a public static CREATOR field on the concrete class, so every subtype needs one. The
 * ints written and read must also match in number, or anything parceled after a Source will not
 * line up.
 */
package com.velroren.android.ui.screen

import android.net.Uri
import android.os.Parcel
import android.os.Parcelable
import com.velroren.android.entity.model.Home
import kotlinx.parcelize.Parcelize

/**
 * Because the class is sealed, every subtype is declared here, and an exhaustive when over a
 * Source needs a branch for each one. Adding a subtype makes such a when fail to compile until the
 * new subtype is handled. Source itself has no CREATOR. writeParcelable records the concrete class
 * name, and readParcelable looks up CREATOR on that class, so the creators below and the generated
 * ones of the data classes are what restore values.
 */
sealed class Source : Parcelable {
    /**
     * This is a stateless singleton, so its parcel form only marks its presence. Equality is the
     * identity check inherited from Any. Since unparcelling hands back this very instance, both
     * `restored == Source.Splash` and `restored === Source.Splash` hold after a round trip.
     */
    object Splash : Source() {
        @JvmField
        val CREATOR: Parcelable.Creator<Splash> = SplashCreator()

        /**
         * This is a nested class, not an inner one, so the creator needs no outer instance to be
         * built. The same shape repeats for every singleton below, with only the type changed.
         */
        class SplashCreator : Parcelable.Creator<Splash> {
            override fun createFromParcel(parcel: Parcel): Splash {
                // apply runs the block with Splash as receiver and returns Splash itself, so the
                // int read here is discarded. The read exists only to consume the 4 bytes
                // writeToParcel wrote. Example: if the int sits at offset 100, reading it moves
                // the position to 104, where the next value written after this Source begins.
                // Skipping the read would make that next value be read 4 bytes early.
                return Splash.apply { parcel.readInt() }
            }

            // Parcel calls newArray when it rebuilds a typed array of this type. arrayOfNulls(3)
            // gives [null, null, null], which the caller then fills, and a size of 0 gives an
            // empty array.
            override fun newArray(size: Int): Array<Splash?> = arrayOfNulls(size)
        }
        /**
         * Returning 0 declares that the written data holds no file descriptors. A single int needs
         * none.
         */
        override fun describeContents(): Int = 0
        /**
         * The flags, such as PARCELABLE_WRITE_RETURN_VALUE, are ignored because there is no state
         * whose writing could vary with them.
         */
        override fun writeToParcel(out: Parcel, flags: Int) {
            // createFromParcel never checks the written 1, so the number itself carries no
            // meaning. What must stay fixed is that exactly one int is written, matching the
            // single readInt in the creator.
            out.writeInt(1)
        }
    }

    /**
     * Address behaves like Splash at every parcel step. A restored value matches a `Source.Address
     * ->` branch in a when, because equals on an object falls back to identity and
     * createFromParcel returns the one instance.
     */
    object Address : Source() {
        /**
         * Reading this static field by reflection first initializes the Address class, so Parcel
         * sees the creator assigned here and never null.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<Address> = AddressCreator()

        class AddressCreator : Parcelable.Creator<Address> {
            override fun createFromParcel(parcel: Parcel): Address {
                return Address.apply { parcel.readInt() }
            }

            override fun newArray(size: Int): Array<Address?> = arrayOfNulls(size)
        }
        override fun describeContents(): Int = 0
        override fun writeToParcel(out: Parcel, flags: Int) {
            out.writeInt(1)
        }
    }

    /**
     * No check is made on the int. A parcel holding 0 or -1 at this spot still restores AppLaunch,
     * because with writeParcelable the subtype is chosen from the class name stored ahead of the
     * int.
     */
    object AppLaunch : Source() {
        @JvmField
        val CREATOR: Parcelable.Creator<AppLaunch> = AppLaunchCreator()

        class AppLaunchCreator : Parcelable.Creator<AppLaunch> {
            override fun createFromParcel(parcel: Parcel): AppLaunch {
                return AppLaunch.apply { parcel.readInt() }
            }

            override fun newArray(size: Int): Array<AppLaunch?> = arrayOfNulls(size)
        }
        override fun describeContents(): Int = 0
        override fun writeToParcel(out: Parcel, flags: Int) {
            out.writeInt(1)
        }
    }

    /**
     * Banner keeps the default toString from Any, so a log shows the qualified class name and an
     * identity hash. Only the data classes at the end print their property values.
     */
    object Banner : Source() {
        @JvmField
        val CREATOR: Parcelable.Creator<Banner> = BannerCreator()

        class BannerCreator : Parcelable.Creator<Banner> {
            override fun createFromParcel(parcel: Parcel): Banner {
                return Banner.apply { parcel.readInt() }
            }

            override fun newArray(size: Int): Array<Banner?> = arrayOfNulls(size)
        }
        override fun describeContents(): Int = 0
        override fun writeToParcel(out: Parcel, flags: Int) {
            out.writeInt(1)
        }
    }

    object BrandDetail : Source() {
        @JvmField
        val CREATOR: Parcelable.Creator<BrandDetail> = BrandDetailCreator()

        class BrandDetailCreator : Parcelable.Creator<BrandDetail> {
            override fun createFromParcel(parcel: Parcel): BrandDetail {
                // The instance returned belongs to the reading process, not the writer. With no
                // fields, nothing of the sender's could differ from it.
                return BrandDetail.apply { parcel.readInt() }
            }

            override fun newArray(size: Int): Array<BrandDetail?> = arrayOfNulls(size)
        }
        override fun describeContents(): Int = 0
        override fun writeToParcel(out: Parcel, flags: Int) {
            out.writeInt(1)
        }
    }

    /**
     * Brands and BrandDetail write identical bytes, a single int 1. They are told apart only by
     * the class name that writeParcelable records before calling writeToParcel. Calling one
     * creator directly on the other's data would still succeed and return its own object.
     */
    object Brands : Source() {
        @JvmField
        val CREATOR: Parcelable.Creator<Brands> = BrandsCreator()

        class BrandsCreator : Parcelable.Creator<Brands> {
            override fun createFromParcel(parcel: Parcel): Brands {
                return Brands.apply { parcel.readInt() }
            }

            override fun newArray(size: Int): Array<Brands?> = arrayOfNulls(size)
        }
        override fun describeContents(): Int = 0
        override fun writeToParcel(out: Parcel, flags: Int) {
            out.writeInt(1)
        }
    }

    /**
     * hashCode is the identity hash, so a restored Cart finds the same entry in a HashMap or
     * HashSet as the original did, because both are the same instance.
     */
    object Cart : Source() {
        @JvmField
        val CREATOR: Parcelable.Creator<Cart> = CartCreator()

        class CartCreator : Parcelable.Creator<Cart> {
            override fun createFromParcel(parcel: Parcel): Cart {
                return Cart.apply { parcel.readInt() }
            }

            override fun newArray(size: Int): Array<Cart?> = arrayOfNulls(size)
        }
        override fun describeContents(): Int = 0
        override fun writeToParcel(out: Parcel, flags: Int) {
            out.writeInt(1)
        }
    }

    object CartChangeDialog : Source() {
        @JvmField
        val CREATOR: Parcelable.Creator<CartChangeDialog> = CartChangeDialogCreator()

        class CartChangeDialogCreator : Parcelable.Creator<CartChangeDialog> {
            override fun createFromParcel(parcel: Parcel): CartChangeDialog {
                return CartChangeDialog.apply { parcel.readInt() }
            }

            // For a typed array of length 2, newArray(2) returns [null, null], and each slot is
            // then filled from the parcel with this same singleton.
            override fun newArray(size: Int): Array<CartChangeDialog?> = arrayOfNulls(size)
        }
        override fun describeContents(): Int = 0
        override fun writeToParcel(out: Parcel, flags: Int) {
            out.writeInt(1)
        }
    }

    /**
     * Categories, like each singleton here, holds no fields. A value that needs data has to become
     * a class such as the Parcelize data classes at the end, and its parcel form must then carry
     * that data.
     */
    object Categories : Source() {
        @JvmField
        val CREATOR: Parcelable.Creator<Categories> = CategoriesCreator()

        class CategoriesCreator : Parcelable.Creator<Categories> {
            override fun createFromParcel(parcel: Parcel): Categories {
                return Categories.apply { parcel.readInt() }
            }

            override fun newArray(size: Int): Array<Categories?> = arrayOfNulls(size)
        }
        /**
         * The 0 also matters to Bundle code that checks for file descriptors by combining
         * describeContents of its values. Returning 0 keeps this value from adding the descriptor
         * bit.
         */
        override fun describeContents(): Int = 0
        override fun writeToParcel(out: Parcel, flags: Int) {
            out.writeInt(1)
        }
    }

    /**
     * For any Source, `source is Source.CategoryDetail` and `source == Source.CategoryDetail` give
     * the same answer, because the creator never produces a second instance of this object.
     */
    object CategoryDetail : Source() {
        @JvmField
        val CREATOR: Parcelable.Creator<CategoryDetail> = CategoryDetailCreator()

        class CategoryDetailCreator : Parcelable.Creator<CategoryDetail> {
            override fun createFromParcel(parcel: Parcel): CategoryDetail {
                return CategoryDetail.apply { parcel.readInt() }
            }

            override fun newArray(size: Int): Array<CategoryDetail?> = arrayOfNulls(size)
        }
        override fun describeContents(): Int = 0
        override fun writeToParcel(out: Parcel, flags: Int) {
            out.writeInt(1)
        }
    }

    object ChangeCountryDialog : Source() {
        @JvmField
        val CREATOR: Parcelable.Creator<ChangeCountryDialog> = ChangeCountryDialogCreator()

        class ChangeCountryDialogCreator : Parcelable.Creator<ChangeCountryDialog> {
            override fun createFromParcel(parcel: Parcel): ChangeCountryDialog {
                return ChangeCountryDialog.apply { parcel.readInt() }
            }

            override fun newArray(size: Int): Array<ChangeCountryDialog?> = arrayOfNulls(size)
        }
        override fun describeContents(): Int = 0
        /**
         * The flags only matter for values whose written form depends on whether they are a return
         * value. A constant int does not, so they go unused here.
         */
        override fun writeToParcel(out: Parcel, flags: Int) {
            out.writeInt(1)
        }
    }

    /**
     * Worked offsets: if this value's int starts at data position 40, writeToParcel leaves the
     * position at 44. The matching readInt in ChangeNameDialogCreator moves a reader from 40 to
     * 44, so the next field is read from the offset it was written to.
     */
    object ChangeNameDialog : Source() {
        @JvmField
        val CREATOR: Parcelable.Creator<ChangeNameDialog> = ChangeNameDialogCreator()

        class ChangeNameDialogCreator : Parcelable.Creator<ChangeNameDialog> {
            override fun createFromParcel(parcel: Parcel): ChangeNameDialog {
                return ChangeNameDialog.apply { parcel.readInt() }
            }

            override fun newArray(size: Int): Array<ChangeNameDialog?> = arrayOfNulls(size)
        }
        override fun describeContents(): Int = 0
        override fun writeToParcel(out: Parcel, flags: Int) {
            out.writeInt(1)
        }
    }

    object ChangePasswordDialog : Source() {
        @JvmField
        val CREATOR: Parcelable.Creator<ChangePasswordDialog> = ChangePasswordDialogCreator()

        class ChangePasswordDialogCreator : Parcelable.Creator<ChangePasswordDialog> {
            override fun createFromParcel(parcel: Parcel): ChangePasswordDialog {
                // apply returns its receiver, not the block's result. That is why readInt's value
                // does not become the return value and no cast is needed.
                return ChangePasswordDialog.apply { parcel.readInt() }
            }

            override fun newArray(size: Int): Array<ChangePasswordDialog?> = arrayOfNulls(size)
        }
        override fun describeContents(): Int = 0
        override fun writeToParcel(out: Parcel, flags: Int) {
            out.writeInt(1)
        }
    }

    /**
     * writeToParcel and the creator form one pair. A second write here without a second read in
     * CheckoutCreator, or the reverse, would shift every later value in the same parcel by 4
     * bytes.
     */
    object Checkout : Source() {
        @JvmField
        val CREATOR: Parcelable.Creator<Checkout> = CheckoutCreator()

        class CheckoutCreator : Parcelable.Creator<Checkout> {
            override fun createFromParcel(parcel: Parcel): Checkout {
                return Checkout.apply { parcel.readInt() }
            }

            override fun newArray(size: Int): Array<Checkout?> = arrayOfNulls(size)
        }
        override fun describeContents(): Int = 0
        override fun writeToParcel(out: Parcel, flags: Int) {
            out.writeInt(1)
        }
    }

    object CollectionDetail : Source() {
        /**
         * Parcel looks the creator up only by the field name CREATOR. The name of the implementing
         * class, CollectionDetailCreator, plays no part in the lookup.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<CollectionDetail> = CollectionDetailCreator()

        class CollectionDetailCreator : Parcelable.Creator<CollectionDetail> {
            override fun createFromParcel(parcel: Parcel): CollectionDetail {
                return CollectionDetail.apply { parcel.readInt() }
            }

            override fun newArray(size: Int): Array<CollectionDetail?> = arrayOfNulls(size)
        }
        override fun describeContents(): Int = 0
        override fun writeToParcel(out: Parcel, flags: Int) {
            out.writeInt(1)
        }
    }

    /**
     * The ContactUs object, including its CREATOR, is initialized once under the JVM's
     * class-initialization lock. Concurrent first uses from several threads therefore see the same
     * creator.
     */
    object ContactUs : Source() {
        @JvmField
        val CREATOR: Parcelable.Creator<ContactUs> = ContactUsCreator()

        class ContactUsCreator : Parcelable.Creator<ContactUs> {
            override fun createFromParcel(parcel: Parcel): ContactUs {
                return ContactUs.apply { parcel.readInt() }
            }

            override fun newArray(size: Int): Array<ContactUs?> = arrayOfNulls(size)
        }
        override fun describeContents(): Int = 0
        override fun writeToParcel(out: Parcel, flags: Int) {
            out.writeInt(1)
        }
    }

    /**
     * DeleteAccountConfirm and DeleteAccountConfirmation are separate subtypes with separate
     * creators. A when that handles one does not cover the other, and an exhaustive when needs
     * both.
     */
    object DeleteAccountConfirm : Source() {
        @JvmField
        val CREATOR: Parcelable.Creator<DeleteAccountConfirm> = DeleteAccountConfirmCreator()

        class DeleteAccountConfirmCreator : Parcelable.Creator<DeleteAccountConfirm> {
            override fun createFromParcel(parcel: Parcel): DeleteAccountConfirm {
                return DeleteAccountConfirm.apply { parcel.readInt() }
            }

            override fun newArray(size: Int): Array<DeleteAccountConfirm?> = arrayOfNulls(size)
        }
        override fun describeContents(): Int = 0
        override fun writeToParcel(out: Parcel, flags: Int) {
            out.writeInt(1)
        }
    }

    /**
     * A new singleton subtype needs its own creator class, CREATOR field, describeContents and
     * writeToParcel, as shown here. Leaving out the CREATOR field still compiles, but the failure
     * surfaces only when a parcel holding the value is read.
     */
    object DeleteAccountConfirmation : Source() {
        @JvmField
        val CREATOR: Parcelable.Creator<DeleteAccountConfirmation> = DeleteAccountConfirmationCreator()

        class DeleteAccountConfirmationCreator : Parcelable.Creator<DeleteAccountConfirmation> {
            override fun createFromParcel(parcel: Parcel): DeleteAccountConfirmation {
                return DeleteAccountConfirmation.apply { parcel.readInt() }
            }

            override fun newArray(size: Int): Array<DeleteAccountConfirmation?> = arrayOfNulls(size)
        }
        override fun describeContents(): Int = 0
        override fun writeToParcel(out: Parcel, flags: Int) {
            out.writeInt(1)
        }
    }

    object DeleteAccountReason : Source() {
        @JvmField
        val CREATOR: Parcelable.Creator<DeleteAccountReason> = DeleteAccountReasonCreator()

        class DeleteAccountReasonCreator : Parcelable.Creator<DeleteAccountReason> {
            override fun createFromParcel(parcel: Parcel): DeleteAccountReason {
                return DeleteAccountReason.apply { parcel.readInt() }
            }

            // An empty typed array of this type yields an empty Array<DeleteAccountReason?> with
            // no slots to fill.
            override fun newArray(size: Int): Array<DeleteAccountReason?> = arrayOfNulls(size)
        }
        override fun describeContents(): Int = 0
        override fun writeToParcel(out: Parcel, flags: Int) {
            out.writeInt(1)
        }
    }

    /**
     * Fail has no fields, so it parcels like the rest and restores with no extra data attached.
     */
    object Fail : Source() {
        @JvmField
        val CREATOR: Parcelable.Creator<Fail> = FailCreator()

        class FailCreator : Parcelable.Creator<Fail> {
            override fun createFromParcel(parcel: Parcel): Fail {
                return Fail.apply { parcel.readInt() }
            }

            override fun newArray(size: Int): Array<Fail?> = arrayOfNulls(size)
        }
        override fun describeContents(): Int = 0
        override fun writeToParcel(out: Parcel, flags: Int) {
            out.writeInt(1)
        }
    }

    object FilterDialog : Source() {
        @JvmField
        val CREATOR: Parcelable.Creator<FilterDialog> = FilterDialogCreator()

        class FilterDialogCreator : Parcelable.Creator<FilterDialog> {
            override fun createFromParcel(parcel: Parcel): FilterDialog {
                return FilterDialog.apply { parcel.readInt() }
            }

            override fun newArray(size: Int): Array<FilterDialog?> = arrayOfNulls(size)
        }
        /**
         * With only one int written, no descriptor can be present, so the descriptor bit stays
         * clear.
         */
        override fun describeContents(): Int = 0
        override fun writeToParcel(out: Parcel, flags: Int) {
            out.writeInt(1)
        }
    }

    object ListDeleteDialog : Source() {
        @JvmField
        val CREATOR: Parcelable.Creator<ListDeleteDialog> = ListDeleteDialogCreator()

        class ListDeleteDialogCreator : Parcelable.Creator<ListDeleteDialog> {
            override fun createFromParcel(parcel: Parcel): ListDeleteDialog {
                // This creator consumes exactly one int and returns ListDeleteDialog. Code that
                // calls the creator directly, rather than through readParcelable, must already
                // know the type, because nothing written by writeToParcel names it.
                return ListDeleteDialog.apply { parcel.readInt() }
            }

            override fun newArray(size: Int): Array<ListDeleteDialog?> = arrayOfNulls(size)
        }
        override fun describeContents(): Int = 0
        override fun writeToParcel(out: Parcel, flags: Int) {
            out.writeInt(1)
        }
    }

    object ListRenameDialog : Source() {
        @JvmField
        val CREATOR: Parcelable.Creator<ListRenameDialog> = ListRenameDialogCreator()

        class ListRenameDialogCreator : Parcelable.Creator<ListRenameDialog> {
            override fun createFromParcel(parcel: Parcel): ListRenameDialog {
                return ListRenameDialog.apply { parcel.readInt() }
            }

            override fun newArray(size: Int): Array<ListRenameDialog?> = arrayOfNulls(size)
        }
        override fun describeContents(): Int = 0
        /**
         * The value is appended at the parcel's current position, and nothing already in the
         * parcel is read or changed.
         */
        override fun writeToParcel(out: Parcel, flags: Int) {
            out.writeInt(1)
        }
    }

    /**
     * Kotlin compiles this object to a class with a static INSTANCE field alongside CREATOR. Java
     * callers reach the singleton through Source.LoginDialog.INSTANCE, and Parcel reaches the
     * creator through Source.LoginDialog.CREATOR.
     */
    object LoginDialog : Source() {
        @JvmField
        val CREATOR: Parcelable.Creator<LoginDialog> = LoginDialogCreator()

        class LoginDialogCreator : Parcelable.Creator<LoginDialog> {
            override fun createFromParcel(parcel: Parcel): LoginDialog {
                return LoginDialog.apply { parcel.readInt() }
            }

            override fun newArray(size: Int): Array<LoginDialog?> = arrayOfNulls(size)
        }
        override fun describeContents(): Int = 0
        override fun writeToParcel(out: Parcel, flags: Int) {
            out.writeInt(1)
        }
    }

    object LogoutDialog : Source() {
        @JvmField
        val CREATOR: Parcelable.Creator<LogoutDialog> = LogoutDialogCreator()

        class LogoutDialogCreator : Parcelable.Creator<LogoutDialog> {
            override fun createFromParcel(parcel: Parcel): LogoutDialog {
                // An object has no public constructor, so returning LogoutDialog itself is the
                // only way this creator can produce a value.
                return LogoutDialog.apply { parcel.readInt() }
            }

            override fun newArray(size: Int): Array<LogoutDialog?> = arrayOfNulls(size)
        }
        override fun describeContents(): Int = 0
        override fun writeToParcel(out: Parcel, flags: Int) {
            out.writeInt(1)
        }
    }

    /**
     * Inside the body of Source, the simple name Map now refers to this object instead of
     * kotlin.collections.Map, as the Parcelable.Creator<Map> below shows. Any map type written in
     * this class body must therefore be fully qualified.
     */
    object Map : Source() {
        @JvmField
        val CREATOR: Parcelable.Creator<Map> = MapCreator()

        class MapCreator : Parcelable.Creator<Map> {
            override fun createFromParcel(parcel: Parcel): Map {
                return Map.apply { parcel.readInt() }
            }

            override fun newArray(size: Int): Array<Map?> = arrayOfNulls(size)
        }
        override fun describeContents(): Int = 0
        override fun writeToParcel(out: Parcel, flags: Int) {
            out.writeInt(1)
        }
    }

    /**
     * When read in a different process, Menu restores to that process's singleton. Checks written
     * as `== Source.Menu` keep working there because the creator returns that instance rather than
     * building one from bytes.
     */
    object Menu : Source() {
        @JvmField
        val CREATOR: Parcelable.Creator<Menu> = MenuCreator()

        class MenuCreator : Parcelable.Creator<Menu> {
            override fun createFromParcel(parcel: Parcel): Menu {
                return Menu.apply { parcel.readInt() }
            }

            override fun newArray(size: Int): Array<Menu?> = arrayOfNulls(size)
        }
        override fun describeContents(): Int = 0
        override fun writeToParcel(out: Parcel, flags: Int) {
            out.writeInt(1)
        }
    }

    object MoreDialog : Source() {
        @JvmField
        val CREATOR: Parcelable.Creator<MoreDialog> = MoreDialogCreator()

        class MoreDialogCreator : Parcelable.Creator<MoreDialog> {
            override fun createFromParcel(parcel: Parcel): MoreDialog {
                // The int is read from the current position without any rewind. Calling
                // createFromParcel twice on the same parcel therefore consumes 8 bytes.
                return MoreDialog.apply { parcel.readInt() }
            }

            override fun newArray(size: Int): Array<MoreDialog?> = arrayOfNulls(size)
        }
        override fun describeContents(): Int = 0
        override fun writeToParcel(out: Parcel, flags: Int) {
            out.writeInt(1)
        }
    }

    /**
     * MyAddress, Address, SelectAddress and SelectAddressItem are four unrelated singletons, and
     * none is a subtype of another. A check for `is Source.Address` is false for the other three.
     */
    object MyAddress : Source() {
        @JvmField
        val CREATOR: Parcelable.Creator<MyAddress> = MyAddressCreator()

        class MyAddressCreator : Parcelable.Creator<MyAddress> {
            override fun createFromParcel(parcel: Parcel): MyAddress {
                return MyAddress.apply { parcel.readInt() }
            }

            override fun newArray(size: Int): Array<MyAddress?> = arrayOfNulls(size)
        }
        override fun describeContents(): Int = 0
        override fun writeToParcel(out: Parcel, flags: Int) {
            out.writeInt(1)
        }
    }

    /**
     * Source and its subtypes implement Parcelable but not Serializable. Putting MyList into a
     * Bundle therefore goes through writeParcelable and this hand-written pair.
     */
    object MyList : Source() {
        @JvmField
        val CREATOR: Parcelable.Creator<MyList> = MyListCreator()

        class MyListCreator : Parcelable.Creator<MyList> {
            override fun createFromParcel(parcel: Parcel): MyList {
                return MyList.apply { parcel.readInt() }
            }

            override fun newArray(size: Int): Array<MyList?> = arrayOfNulls(size)
        }
        override fun describeContents(): Int = 0
        override fun writeToParcel(out: Parcel, flags: Int) {
            out.writeInt(1)
        }
    }

    /**
     * Navigator and WalletNavigator are distinct objects, so a when branch for one does not catch
     * the other.
     */
    object Navigator : Source() {
        @JvmField
        val CREATOR: Parcelable.Creator<Navigator> = NavigatorCreator()

        class NavigatorCreator : Parcelable.Creator<Navigator> {
            override fun createFromParcel(parcel: Parcel): Navigator {
                return Navigator.apply { parcel.readInt() }
            }

            override fun newArray(size: Int): Array<Navigator?> = arrayOfNulls(size)
        }
        override fun describeContents(): Int = 0
        override fun writeToParcel(out: Parcel, flags: Int) {
            out.writeInt(1)
        }
    }

    /**
     * NewListDialog, ListRenameDialog, ListDeleteDialog and SaveToListDialog each extend Source
     * directly and share no supertype below it. An exhaustive when needs a branch or an else for
     * each.
     */
    object NewListDialog : Source() {
        @JvmField
        val CREATOR: Parcelable.Creator<NewListDialog> = NewListDialogCreator()

        class NewListDialogCreator : Parcelable.Creator<NewListDialog> {
            override fun createFromParcel(parcel: Parcel): NewListDialog {
                return NewListDialog.apply { parcel.readInt() }
            }

            override fun newArray(size: Int): Array<NewListDialog?> = arrayOfNulls(size)
        }
        override fun describeContents(): Int = 0
        override fun writeToParcel(out: Parcel, flags: Int) {
            out.writeInt(1)
        }
    }

    object NotifyMeList : Source() {
        @JvmField
        val CREATOR: Parcelable.Creator<NotifyMeList> = NotifyMeListCreator()

        class NotifyMeListCreator : Parcelable.Creator<NotifyMeList> {
            override fun createFromParcel(parcel: Parcel): NotifyMeList {
                return NotifyMeList.apply { parcel.readInt() }
            }

            override fun newArray(size: Int): Array<NotifyMeList?> = arrayOfNulls(size)
        }
        override fun describeContents(): Int = 0
        /**
         * The int is written at 4 bytes, and readInt in NotifyMeListCreator reads 4 bytes, which
         * keeps the two sides aligned.
         */
        override fun writeToParcel(out: Parcel, flags: Int) {
            out.writeInt(1)
        }
    }

    /**
     * As a Source, OnBoarding is a Parcelable and can be placed wherever one is accepted, such as
     * an Intent extra. It comes back as the same object.
     */
    object OnBoarding : Source() {
        @JvmField
        val CREATOR: Parcelable.Creator<OnBoarding> = OnBoardingCreator()

        class OnBoardingCreator : Parcelable.Creator<OnBoarding> {
            override fun createFromParcel(parcel: Parcel): OnBoarding {
                return OnBoarding.apply { parcel.readInt() }
            }

            override fun newArray(size: Int): Array<OnBoarding?> = arrayOfNulls(size)
        }
        override fun describeContents(): Int = 0
        override fun writeToParcel(out: Parcel, flags: Int) {
            out.writeInt(1)
        }
    }

    object OpenBank : Source() {
        @JvmField
        val CREATOR: Parcelable.Creator<OpenBank> = OpenBankCreator()

        class OpenBankCreator : Parcelable.Creator<OpenBank> {
            override fun createFromParcel(parcel: Parcel): OpenBank {
                // The apply block changes nothing on OpenBank. Its only effect is advancing the
                // parcel by 4 bytes.
                return OpenBank.apply { parcel.readInt() }
            }

            override fun newArray(size: Int): Array<OpenBank?> = arrayOfNulls(size)
        }
        override fun describeContents(): Int = 0
        override fun writeToParcel(out: Parcel, flags: Int) {
            out.writeInt(1)
        }
    }

    /**
     * OpenUrlInApp holds no URL field. Deeplink and SwitchCountryDialog at the end are the
     * subtypes that carry a Uri.
     */
    object OpenUrlInApp : Source() {
        @JvmField
        val CREATOR: Parcelable.Creator<OpenUrlInApp> = OpenUrlInAppCreator()

        class OpenUrlInAppCreator : Parcelable.Creator<OpenUrlInApp> {
            override fun createFromParcel(parcel: Parcel): OpenUrlInApp {
                return OpenUrlInApp.apply { parcel.readInt() }
            }

            override fun newArray(size: Int): Array<OpenUrlInApp?> = arrayOfNulls(size)
        }
        override fun describeContents(): Int = 0
        override fun writeToParcel(out: Parcel, flags: Int) {
            out.writeInt(1)
        }
    }

    /**
     * OrderDetail holds no identifier or other field. Only the four data classes at the end carry
     * a payload.
     */
    object OrderDetail : Source() {
        @JvmField
        val CREATOR: Parcelable.Creator<OrderDetail> = OrderDetailCreator()

        class OrderDetailCreator : Parcelable.Creator<OrderDetail> {
            override fun createFromParcel(parcel: Parcel): OrderDetail {
                return OrderDetail.apply { parcel.readInt() }
            }

            override fun newArray(size: Int): Array<OrderDetail?> = arrayOfNulls(size)
        }
        override fun describeContents(): Int = 0
        override fun writeToParcel(out: Parcel, flags: Int) {
            out.writeInt(1)
        }
    }

    object OrderList : Source() {
        @JvmField
        val CREATOR: Parcelable.Creator<OrderList> = OrderListCreator()

        class OrderListCreator : Parcelable.Creator<OrderList> {
            override fun createFromParcel(parcel: Parcel): OrderList {
                // With writeParcelable, the one int here is the whole payload of OrderList, and it
                // follows the class name the writer stores.
                return OrderList.apply { parcel.readInt() }
            }

            override fun newArray(size: Int): Array<OrderList?> = arrayOfNulls(size)
        }
        override fun describeContents(): Int = 0
        override fun writeToParcel(out: Parcel, flags: Int) {
            out.writeInt(1)
        }
    }

    /**
     * Inside Source, the simple name Package resolves to this object rather than the
     * default-imported java.lang.Package, so that class would need its full name here.
     */
    object Package : Source() {
        @JvmField
        val CREATOR: Parcelable.Creator<Package> = PackageCreator()

        class PackageCreator : Parcelable.Creator<Package> {
            override fun createFromParcel(parcel: Parcel): Package {
                return Package.apply { parcel.readInt() }
            }

            override fun newArray(size: Int): Array<Package?> = arrayOfNulls(size)
        }
        override fun describeContents(): Int = 0
        override fun writeToParcel(out: Parcel, flags: Int) {
            out.writeInt(1)
        }
    }

    object ProductDetail : Source() {
        @JvmField
        val CREATOR: Parcelable.Creator<ProductDetail> = ProductDetailCreator()

        class ProductDetailCreator : Parcelable.Creator<ProductDetail> {
            override fun createFromParcel(parcel: Parcel): ProductDetail {
                // Because the same instance comes back, code comparing with === after unparcelling
                // sees true, as does code using ==.
                return ProductDetail.apply { parcel.readInt() }
            }

            override fun newArray(size: Int): Array<ProductDetail?> = arrayOfNulls(size)
        }
        override fun describeContents(): Int = 0
        override fun writeToParcel(out: Parcel, flags: Int) {
            out.writeInt(1)
        }
    }

    /**
     * ProductSearch and Search are separate objects with identical parcel bytes, and
     * `Source.Search == Source.ProductSearch` is false.
     */
    object ProductSearch : Source() {
        @JvmField
        val CREATOR: Parcelable.Creator<ProductSearch> = ProductSearchCreator()

        class ProductSearchCreator : Parcelable.Creator<ProductSearch> {
            override fun createFromParcel(parcel: Parcel): ProductSearch {
                return ProductSearch.apply { parcel.readInt() }
            }

            override fun newArray(size: Int): Array<ProductSearch?> = arrayOfNulls(size)
        }
        override fun describeContents(): Int = 0
        override fun writeToParcel(out: Parcel, flags: Int) {
            out.writeInt(1)
        }
    }

    object ProductSummaryDialog : Source() {
        @JvmField
        val CREATOR: Parcelable.Creator<ProductSummaryDialog> = ProductSummaryDialogCreator()

        class ProductSummaryDialogCreator : Parcelable.Creator<ProductSummaryDialog> {
            override fun createFromParcel(parcel: Parcel): ProductSummaryDialog {
                return ProductSummaryDialog.apply { parcel.readInt() }
            }

            // arrayOfNulls uses the reified element type, so the array's runtime class is an array
            // of ProductSummaryDialog. Storing a different Source subtype in it through a wider
            // reference throws ArrayStoreException.
            override fun newArray(size: Int): Array<ProductSummaryDialog?> = arrayOfNulls(size)
        }
        override fun describeContents(): Int = 0
        override fun writeToParcel(out: Parcel, flags: Int) {
            out.writeInt(1)
        }
    }

    /**
     * NorbeVik parcels and restores like the other singletons: one int out, that int read and
     * dropped, and the same NorbeVik returned.
     */
    object NorbeVik : Source() {
        @JvmField
        val CREATOR: Parcelable.Creator<NorbeVik> = NorbeVikCreator()

        class NorbeVikCreator : Parcelable.Creator<NorbeVik> {
            override fun createFromParcel(parcel: Parcel): NorbeVik {
                return NorbeVik.apply { parcel.readInt() }
            }

            override fun newArray(size: Int): Array<NorbeVik?> = arrayOfNulls(size)
        }
        override fun describeContents(): Int = 0
        override fun writeToParcel(out: Parcel, flags: Int) {
            out.writeInt(1)
        }
    }

    /**
     * Profile is a plain object, not a data object, so it has no generated equals or toString.
     * Equality is identity, and unparcelling preserves it.
     */
    object Profile : Source() {
        @JvmField
        val CREATOR: Parcelable.Creator<Profile> = ProfileCreator()

        class ProfileCreator : Parcelable.Creator<Profile> {
            override fun createFromParcel(parcel: Parcel): Profile {
                return Profile.apply { parcel.readInt() }
            }

            override fun newArray(size: Int): Array<Profile?> = arrayOfNulls(size)
        }
        override fun describeContents(): Int = 0
        override fun writeToParcel(out: Parcel, flags: Int) {
            out.writeInt(1)
        }
    }

    object SaveToListDialog : Source() {
        @JvmField
        val CREATOR: Parcelable.Creator<SaveToListDialog> = SaveToListDialogCreator()

        class SaveToListDialogCreator : Parcelable.Creator<SaveToListDialog> {
            override fun createFromParcel(parcel: Parcel): SaveToListDialog {
                // The receiver inside the block is SaveToListDialog, but parcel is the creator's
                // parameter. readInt therefore runs on the incoming parcel, not on anything in the
                // object.
                return SaveToListDialog.apply { parcel.readInt() }
            }

            override fun newArray(size: Int): Array<SaveToListDialog?> = arrayOfNulls(size)
        }
        override fun describeContents(): Int = 0
        override fun writeToParcel(out: Parcel, flags: Int) {
            out.writeInt(1)
        }
    }

    /**
     * ScanBarcode carries no scanned value, so reading it back yields only the marker itself.
     */
    object ScanBarcode : Source() {
        @JvmField
        val CREATOR: Parcelable.Creator<ScanBarcode> = ScanBarcodeCreator()

        class ScanBarcodeCreator : Parcelable.Creator<ScanBarcode> {
            override fun createFromParcel(parcel: Parcel): ScanBarcode {
                return ScanBarcode.apply { parcel.readInt() }
            }

            override fun newArray(size: Int): Array<ScanBarcode?> = arrayOfNulls(size)
        }
        override fun describeContents(): Int = 0
        override fun writeToParcel(out: Parcel, flags: Int) {
            out.writeInt(1)
        }
    }

    object Search : Source() {
        @JvmField
        val CREATOR: Parcelable.Creator<Search> = SearchCreator()

        class SearchCreator : Parcelable.Creator<Search> {
            override fun createFromParcel(parcel: Parcel): Search {
                return Search.apply { parcel.readInt() }
            }

            override fun newArray(size: Int): Array<Search?> = arrayOfNulls(size)
        }
        override fun describeContents(): Int = 0
        /**
         * If a property were ever added to this object, its value would not cross a parcel unless
         * it was written here and read in the creator in the same order. Otherwise the reader
         * keeps whatever its own instance holds.
         */
        override fun writeToParcel(out: Parcel, flags: Int) {
            out.writeInt(1)
        }
    }

    /**
     * SelectAddress and SelectAddressItem are unrelated despite the shared prefix, and
     * SelectAddressItem is not nested inside SelectAddress.
     */
    object SelectAddress : Source() {
        @JvmField
        val CREATOR: Parcelable.Creator<SelectAddress> = SelectAddressCreator()

        class SelectAddressCreator : Parcelable.Creator<SelectAddress> {
            override fun createFromParcel(parcel: Parcel): SelectAddress {
                return SelectAddress.apply { parcel.readInt() }
            }

            override fun newArray(size: Int): Array<SelectAddress?> = arrayOfNulls(size)
        }
        override fun describeContents(): Int = 0
        override fun writeToParcel(out: Parcel, flags: Int) {
            out.writeInt(1)
        }
    }

    /**
     * Restoring SelectAddressItem allocates nothing for the value itself, since the creator
     * returns the existing object. Only newArray creates new storage.
     */
    object SelectAddressItem : Source() {
        @JvmField
        val CREATOR: Parcelable.Creator<SelectAddressItem> = SelectAddressItemCreator()

        class SelectAddressItemCreator : Parcelable.Creator<SelectAddressItem> {
            override fun createFromParcel(parcel: Parcel): SelectAddressItem {
                return SelectAddressItem.apply { parcel.readInt() }
            }

            override fun newArray(size: Int): Array<SelectAddressItem?> = arrayOfNulls(size)
        }
        override fun describeContents(): Int = 0
        override fun writeToParcel(out: Parcel, flags: Int) {
            out.writeInt(1)
        }
    }

    /**
     * SelectArea's CREATOR is a field of SelectArea's own class. readParcelable, given
     * SelectArea's class name, finds it there directly, not through Source.
     */
    object SelectArea : Source() {
        @JvmField
        val CREATOR: Parcelable.Creator<SelectArea> = SelectAreaCreator()

        class SelectAreaCreator : Parcelable.Creator<SelectArea> {
            override fun createFromParcel(parcel: Parcel): SelectArea {
                return SelectArea.apply { parcel.readInt() }
            }

            override fun newArray(size: Int): Array<SelectArea?> = arrayOfNulls(size)
        }
        override fun describeContents(): Int = 0
        override fun writeToParcel(out: Parcel, flags: Int) {
            out.writeInt(1)
        }
    }

    /**
     * SelectCountry and ChangeCountryDialog are stateless objects. SwitchCountryDialog, by
     * contrast, carries a Uri and is compared by it.
     */
    object SelectCountry : Source() {
        @JvmField
        val CREATOR: Parcelable.Creator<SelectCountry> = SelectCountryCreator()

        class SelectCountryCreator : Parcelable.Creator<SelectCountry> {
            override fun createFromParcel(parcel: Parcel): SelectCountry {
                return SelectCountry.apply { parcel.readInt() }
            }

            override fun newArray(size: Int): Array<SelectCountry?> = arrayOfNulls(size)
        }
        override fun describeContents(): Int = 0
        override fun writeToParcel(out: Parcel, flags: Int) {
            out.writeInt(1)
        }
    }

    /**
     * SelectLanguage and SelectLanguageDialog have the same byte layout but are distinct subtypes,
     * so each is matched on its own.
     */
    object SelectLanguage : Source() {
        @JvmField
        val CREATOR: Parcelable.Creator<SelectLanguage> = SelectLanguageCreator()

        class SelectLanguageCreator : Parcelable.Creator<SelectLanguage> {
            override fun createFromParcel(parcel: Parcel): SelectLanguage {
                return SelectLanguage.apply { parcel.readInt() }
            }

            override fun newArray(size: Int): Array<SelectLanguage?> = arrayOfNulls(size)
        }
        override fun describeContents(): Int = 0
        override fun writeToParcel(out: Parcel, flags: Int) {
            out.writeInt(1)
        }
    }

    object SelectLanguageDialog : Source() {
        @JvmField
        val CREATOR: Parcelable.Creator<SelectLanguageDialog> = SelectLanguageDialogCreator()

        class SelectLanguageDialogCreator : Parcelable.Creator<SelectLanguageDialog> {
            override fun createFromParcel(parcel: Parcel): SelectLanguageDialog {
                // Example: a parcel holding the class name followed by 1 restores
                // SelectLanguageDialog. One holding the class name followed by 7 also restores it,
                // because the 7 is read and dropped.
                return SelectLanguageDialog.apply { parcel.readInt() }
            }

            override fun newArray(size: Int): Array<SelectLanguageDialog?> = arrayOfNulls(size)
        }
        override fun describeContents(): Int = 0
        override fun writeToParcel(out: Parcel, flags: Int) {
            out.writeInt(1)
        }
    }

    /**
     * The object is both the value and the holder of its own creator. describeContents,
     * writeToParcel and the creator never read or change any member of Setting.
     */
    object Setting : Source() {
        @JvmField
        val CREATOR: Parcelable.Creator<Setting> = SettingCreator()

        class SettingCreator : Parcelable.Creator<Setting> {
            override fun createFromParcel(parcel: Parcel): Setting {
                return Setting.apply { parcel.readInt() }
            }

            override fun newArray(size: Int): Array<Setting?> = arrayOfNulls(size)
        }
        override fun describeContents(): Int = 0
        override fun writeToParcel(out: Parcel, flags: Int) {
            out.writeInt(1)
        }
    }

    /**
     * Shortcuts is a single marker value, not a collection, and no list is parceled with it.
     */
    object Shortcuts : Source() {
        @JvmField
        val CREATOR: Parcelable.Creator<Shortcuts> = ShortcutsCreator()

        class ShortcutsCreator : Parcelable.Creator<Shortcuts> {
            override fun createFromParcel(parcel: Parcel): Shortcuts {
                return Shortcuts.apply { parcel.readInt() }
            }

            override fun newArray(size: Int): Array<Shortcuts?> = arrayOfNulls(size)
        }
        override fun describeContents(): Int = 0
        override fun writeToParcel(out: Parcel, flags: Int) {
            out.writeInt(1)
        }
    }

    /**
     * No sort order is stored, so SortDialog restores as the bare marker.
     */
    object SortDialog : Source() {
        @JvmField
        val CREATOR: Parcelable.Creator<SortDialog> = SortDialogCreator()

        class SortDialogCreator : Parcelable.Creator<SortDialog> {
            override fun createFromParcel(parcel: Parcel): SortDialog {
                return SortDialog.apply { parcel.readInt() }
            }

            override fun newArray(size: Int): Array<SortDialog?> = arrayOfNulls(size)
        }
        override fun describeContents(): Int = 0
        override fun writeToParcel(out: Parcel, flags: Int) {
            out.writeInt(1)
        }
    }

    /**
     * In a when over Source, the branches `Source.Speciality ->` and `is Source.Speciality ->`
     * match exactly the same restored values, since there is one instance.
     */
    object Speciality : Source() {
        @JvmField
        val CREATOR: Parcelable.Creator<Speciality> = SpecialityCreator()

        class SpecialityCreator : Parcelable.Creator<Speciality> {
            override fun createFromParcel(parcel: Parcel): Speciality {
                return Speciality.apply { parcel.readInt() }
            }

            override fun newArray(size: Int): Array<Speciality?> = arrayOfNulls(size)
        }
        override fun describeContents(): Int = 0
        override fun writeToParcel(out: Parcel, flags: Int) {
            out.writeInt(1)
        }
    }

    object StoreLocator : Source() {
        @JvmField
        val CREATOR: Parcelable.Creator<StoreLocator> = StoreLocatorCreator()

        class StoreLocatorCreator : Parcelable.Creator<StoreLocator> {
            override fun createFromParcel(parcel: Parcel): StoreLocator {
                // readInt advances the position by 4 even though its value is unused. That
                // position change is the whole reason for the call.
                return StoreLocator.apply { parcel.readInt() }
            }

            override fun newArray(size: Int): Array<StoreLocator?> = arrayOfNulls(size)
        }
        override fun describeContents(): Int = 0
        override fun writeToParcel(out: Parcel, flags: Int) {
            out.writeInt(1)
        }
    }

    /**
     * Subscription, SubscriptionCheckout and Checkout are three independent subtypes, so handling
     * Checkout does not cover SubscriptionCheckout.
     */
    object Subscription : Source() {
        @JvmField
        val CREATOR: Parcelable.Creator<Subscription> = SubscriptionCreator()

        class SubscriptionCreator : Parcelable.Creator<Subscription> {
            override fun createFromParcel(parcel: Parcel): Subscription {
                return Subscription.apply { parcel.readInt() }
            }

            override fun newArray(size: Int): Array<Subscription?> = arrayOfNulls(size)
        }
        override fun describeContents(): Int = 0
        override fun writeToParcel(out: Parcel, flags: Int) {
            out.writeInt(1)
        }
    }

    object SubscriptionCheckout : Source() {
        @JvmField
        val CREATOR: Parcelable.Creator<SubscriptionCheckout> = SubscriptionCheckoutCreator()

        class SubscriptionCheckoutCreator : Parcelable.Creator<SubscriptionCheckout> {
            override fun createFromParcel(parcel: Parcel): SubscriptionCheckout {
                return SubscriptionCheckout.apply { parcel.readInt() }
            }

            override fun newArray(size: Int): Array<SubscriptionCheckout?> = arrayOfNulls(size)
        }
        override fun describeContents(): Int = 0
        override fun writeToParcel(out: Parcel, flags: Int) {
            out.writeInt(1)
        }
    }

    /**
     * Success and Fail are unrelated objects, and neither carries result data. A when that only
     * checks Success leaves Fail to another branch or to else.
     */
    object Success : Source() {
        @JvmField
        val CREATOR: Parcelable.Creator<Success> = SuccessCreator()

        class SuccessCreator : Parcelable.Creator<Success> {
            override fun createFromParcel(parcel: Parcel): Success {
                return Success.apply { parcel.readInt() }
            }

            override fun newArray(size: Int): Array<Success?> = arrayOfNulls(size)
        }
        override fun describeContents(): Int = 0
        override fun writeToParcel(out: Parcel, flags: Int) {
            out.writeInt(1)
        }
    }

    /**
     * WalletBalance, WalletHistory, WalletNavigator and WalletPayment share only a name prefix.
     * None groups the others, and each is matched separately.
     */
    object WalletBalance : Source() {
        @JvmField
        val CREATOR: Parcelable.Creator<WalletBalance> = WalletBalanceCreator()

        class WalletBalanceCreator : Parcelable.Creator<WalletBalance> {
            override fun createFromParcel(parcel: Parcel): WalletBalance {
                return WalletBalance.apply { parcel.readInt() }
            }

            override fun newArray(size: Int): Array<WalletBalance?> = arrayOfNulls(size)
        }
        override fun describeContents(): Int = 0
        override fun writeToParcel(out: Parcel, flags: Int) {
            out.writeInt(1)
        }
    }

    object WalletHistory : Source() {
        @JvmField
        val CREATOR: Parcelable.Creator<WalletHistory> = WalletHistoryCreator()

        class WalletHistoryCreator : Parcelable.Creator<WalletHistory> {
            override fun createFromParcel(parcel: Parcel): WalletHistory {
                // The int is consumed at the current offset. If the value starts at offset 8, the
                // reader sits at 12 afterwards, ready for what follows.
                return WalletHistory.apply { parcel.readInt() }
            }

            override fun newArray(size: Int): Array<WalletHistory?> = arrayOfNulls(size)
        }
        override fun describeContents(): Int = 0
        override fun writeToParcel(out: Parcel, flags: Int) {
            out.writeInt(1)
        }
    }

    object WalletNavigator : Source() {
        @JvmField
        val CREATOR: Parcelable.Creator<WalletNavigator> = WalletNavigatorCreator()

        class WalletNavigatorCreator : Parcelable.Creator<WalletNavigator> {
            override fun createFromParcel(parcel: Parcel): WalletNavigator {
                return WalletNavigator.apply { parcel.readInt() }
            }

            override fun newArray(size: Int): Array<WalletNavigator?> = arrayOfNulls(size)
        }
        override fun describeContents(): Int = 0
        override fun writeToParcel(out: Parcel, flags: Int) {
            out.writeInt(1)
        }
    }

    object WalletPayment : Source() {
        @JvmField
        val CREATOR: Parcelable.Creator<WalletPayment> = WalletPaymentCreator()

        class WalletPaymentCreator : Parcelable.Creator<WalletPayment> {
            override fun createFromParcel(parcel: Parcel): WalletPayment {
                return WalletPayment.apply { parcel.readInt() }
            }

            override fun newArray(size: Int): Array<WalletPayment?> = arrayOfNulls(size)
        }
        override fun describeContents(): Int = 0
        /**
         * This is the last hand-written pair. The four data classes below use Parcelize-generated
         * writing and creators instead.
         */
        override fun writeToParcel(out: Parcel, flags: Int) {
            out.writeInt(1)
        }
    }

    /**
     * Parcelize generates writeToParcel, describeContents and the creator from the primary
     * constructor, so only uri is written, and Uri is itself Parcelable. As a data class, it
     * compares by uri: two instances with equal uris are equal after unparcelling, unlike the
     * singletons, where only identity counts.
     */
    @Parcelize
    data class SwitchCountryDialog(val uri: Uri) : Source()

    /**
     * name is nullable, and the generated code records null so it round-trips as null. Because
     * name is a var and part of equals and hashCode, changing it while the value sits in a HashSet
     * or is a HashMap key changes its hash, and the entry can no longer be found.
     */
    @Parcelize
    data class IconsProductList(var name: String?) : Source()

    /**
     * Parcelize accepts only property types it knows how to write, so Home.Item.Horizontal.Header
     * must be one of them, such as a Parcelable, for this to compile. Equality of HomeHeader
     * follows the header's own equals.
     */
    @Parcelize
    data class HomeHeader(val header: Home.Item.Horizontal.Header) : Source()

    /**
     * Deeplink has the same shape as SwitchCountryDialog but is a distinct type. A Deeplink and a
     * SwitchCountryDialog holding the same uri are never equal, and a when over Source can route
     * them differently.
     */
    @Parcelize
    data class Deeplink(val uri: Uri) : Source()
}
