/*
 * Sealed row model for a diffable list, whose rows are a deliveryman user, a metadata line or a
 * section title. Each row gives an ID and a contents check for DiffUtils, and equals passes to
 * DiffUtils.areItemsSame. Only user rows hold a Deliveryman; the other rows return null and ignore
 * setModel.
 */
package com.braveria.zapp.ui.list

import com.braveria.zapp.model.response.deliveryman.Deliveryman
import com.braveria.zapp.showcase.DiffUtils
import com.braveria.zapp.showcase.Diffable

sealed class DisplayItem : Diffable<DisplayItem, Deliveryman> {
    /**
     * The row classes sit inside the named companion object, so their full names include ListItem.
     */
    companion object ListItem {

        /**
         * The user field is a var so that setModel can swap in a newer Deliveryman while the same
         * row object is kept.
         */
        class UserItem(private var user: Deliveryman) : DisplayItem() {
            override fun getId(): String? = user.id
            override fun getModel(): Deliveryman = user
            override fun setModel(model: Deliveryman) {
                this.user = model
            }

            override fun equals(other: Diffable<*, *>?): Boolean {
                return DiffUtils.areItemsSame(this, other)
            }

            /**
             * Contents match when the other item is a UserItem holding an equal user.
             */
            override fun areContentsSame(other: DisplayItem?): Boolean =
                other is UserItem && other.user == user

        }

        class MetadataItem(val metadataText: String) : DisplayItem() {
            /**
             * The ID is fixed, so any two metadata rows share one identity.
             */
            override fun getId(): String = "metadata"
            override fun getModel(): Deliveryman? = null
            override fun setModel(model: Deliveryman) {}

            override fun equals(other: Diffable<*, *>?): Boolean {
                return DiffUtils.areItemsSame(this, other)
            }

            /**
             * This always reports matching contents, so a change in metadataText alone never
             * counts as a content change.
             */
            override fun areContentsSame(other: DisplayItem?): Boolean = true
        }

        class TitleItem(val title: String) : DisplayItem() {
            /**
             * The title text doubles as the ID, so two titles with equal text share one identity.
             */
            override fun getId(): String = title
            override fun getModel(): Deliveryman? = null
            override fun setModel(model: Deliveryman) {}

            override fun equals(other: Diffable<*, *>?): Boolean {
                return DiffUtils.areItemsSame(this, other)
            }

            override fun areContentsSame(other: DisplayItem?): Boolean = true
        }
    }

    /**
     * The return type is widened to Any? so that rows without a model can return null.
     */
    abstract override fun getModel(): Any?
    abstract override fun setModel(model: Deliveryman)

    override fun equals(other: Diffable<*, *>?): Boolean {
        return DiffUtils.areItemsSame(this, other)
    }

    abstract override fun areContentsSame(other: DisplayItem?): Boolean
}
