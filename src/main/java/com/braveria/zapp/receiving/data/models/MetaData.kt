/*
 * Holds four HTML text snippets shown as a summary entry in a showcase list: a date line and texts
 * for scheduled, late and complete receivings. It joins the list as a ShowcaseItem whose identity
 * is the date text and whose content check is plain equality over all four strings.
 */
package com.braveria.zapp.receiving.data.models

import com.braveria.zapp.showcase.ShowcaseItem

class MetaData(

    val dateTextHtml: String,

    val scheduledReceivingsTextHtml: String,

    val lateReceivingsTextHtml: String,

    val completeReceivingsTextHtml: String
) : ShowcaseItem {

    override val id: String
        get() = dateTextHtml

    /**
     * View type 1 sets this entry apart from PurchaseOrder rows (2) and Sku rows (3).
     */
    override val itemViewType: Int
        get() = 1

    /**
     * Two entries with the same date text but a changed count text share an id but fail this
     * check.
     */
    override fun isContentSame(itemZapp: ShowcaseItem): Boolean {
        return this == itemZapp
    }

    override fun equals(o: Any?): Boolean {
        return o === this || (o is MetaData
                && dateTextHtml == o.dateTextHtml
                && scheduledReceivingsTextHtml == o.scheduledReceivingsTextHtml
                && lateReceivingsTextHtml == o.lateReceivingsTextHtml
                && completeReceivingsTextHtml == o.completeReceivingsTextHtml)
    }

    /**
     * Combines the four strings in the same order that equals checks them.
     */
    override fun hashCode(): Int {
        var result = dateTextHtml.hashCode()
        result = 31 * result + scheduledReceivingsTextHtml.hashCode()
        result = 31 * result + lateReceivingsTextHtml.hashCode()
        result = 31 * result + completeReceivingsTextHtml.hashCode()
        return result
    }

    override fun toString(): String {
        return "MetaData(" +
                "dateTextHtml=$dateTextHtml, " +
                "scheduledReceivingsTextHtml=$scheduledReceivingsTextHtml, " +
                "lateReceivingsTextHtml=$lateReceivingsTextHtml, " +
                "completeReceivingsTextHtml=$completeReceivingsTextHtml)"
    }
}
