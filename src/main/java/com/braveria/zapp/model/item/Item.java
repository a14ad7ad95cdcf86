/*
 * Models list entries that carry a string id, in two kinds: a product with names, an image, a
 * quantity label and a tag, and a plain title. The file also holds the Tag that products carry.
 * Two checks work as a pair: isSameModel asks whether two items are the same entry by class and
 * id, and isContentSame asks whether their shown fields match. ProductItem and Tag are built from
 * HomepageResponse objects through their fromRepo factories, and their setters change fields in
 * place afterwards.
 */
package com.braveria.zapp.model.item;

import android.content.Context;

import com.braveria.zapp.model.delivery.HomepageResponse;
import com.braveria.zapp.utils.ImageUrlUtils;

public abstract class Item {

    private final String id;

    public Item(String id) {
        this.id = id;
    }

    public String getId(){

        return id;
    }

    public abstract boolean isContentSame(Item item);

    /**
     * Both items must have exactly the same runtime class, so a ProductItem and a TitleItem that
     * both have id "1" differ. other and this item's id must be non-null, or this throws
     * NullPointerException. getId() is virtual, so for a ProductItem its own id copy is the one
     * compared.
     */
    public boolean isSameModel(Item other){
        return getClass() == other.getClass() && getId().equals(other.getId());
    }


    public static class ProductItem extends Item {

        /**
         * Shadows Item.id. getId and setId use this copy, so after setId the base field keeps the
         * constructor value while isSameModel sees the new one.
         */
        private String id;
        private String imageUrl;
        private String englishName;
        private String urduName;
        private String quantityLabel;
        private Tag tag;

        public ProductItem(String id, String imageUrl, String englishName, String urduName, String quantityLabel, Tag tag) {
            super(id);
            this.id = id;
            this.imageUrl = imageUrl;
            this.englishName = englishName;
            this.urduName = urduName;
            this.quantityLabel = quantityLabel;
            this.tag = tag;
        }

        /**
         * deliverySku.getTag() must be non-null because Tag.fromRepo reads from it directly. Each
         * call builds a new Tag object.
         */
        public static ProductItem fromRepo(HomepageResponse.DeliverySku deliverySku) {
            return new ProductItem(
                    deliverySku.getId(),
                    deliverySku.getImageUrl(),
                    deliverySku.getEnglishName(),
                    deliverySku.getUrduName(),
                    deliverySku.getQuantityLabel(),
                    Tag.fromRepo(deliverySku.getTag())
            );
        }

        public String getEnglishName() {
            return englishName;
        }

        public String getId() {
            return id;
        }

        public String getImageUrl() {
            return imageUrl;
        }

        public String getQuantityLabel() {
            return quantityLabel;
        }

        public Tag getTag() {
            return tag;
        }

        public String getUrduName() {
            return urduName;
        }

        @Override
        public boolean isContentSame(Item item) {

            // This item's string fields must be non-null. Tag does not override equals, so tags
            // are compared by reference. Two ProductItems made by separate fromRepo calls on the
            // same DeliverySku therefore differ here, because each call built its own Tag.
            return item instanceof ProductItem
                    && imageUrl.equals(((ProductItem) item).getImageUrl())
                    && englishName.equals(((ProductItem) item).getEnglishName())
                    && urduName.equals(((ProductItem) item).getUrduName())
                    && quantityLabel.equals(((ProductItem) item).getQuantityLabel())
                    && tag == ((ProductItem) item).getTag();
        }

        /**
         * Passes the raw imageUrl and the context to ImageUrlUtils.resolveUrl, so a setImageUrl
         * call changes what this returns.
         */
        public String getResolvedImageUrl(Context context) {

            return ImageUrlUtils.resolveUrl(context, getImageUrl());

        }

        public void setEnglishName(String englishName) {
            this.englishName = englishName;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setImageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
        }

        public void setQuantityLabel(String quantityLabel) {
            this.quantityLabel = quantityLabel;
        }

        public void setTag(Tag tag) {
            this.tag = tag;
        }

        public void setUrduName(String urduName) {
            this.urduName = urduName;
        }
    }

    public static class TitleItem extends Item {

        private final String title;


        public TitleItem(String id, String title) {
            super(id);
            this.title = title;
        }

        public String getTitle() { return title; }

        @Override
        public boolean isContentSame(Item item) {
            // Compares only the title, leaving ids to isSameModel. The title on this side must be
            // non-null.
            return item instanceof TitleItem && title.equals(((TitleItem) item).getTitle());
        }

        @Override
        public String toString() {
            return "Title{" +
                    "title='" + title + '\'' +
                    '}';
        }
    }

    /**
     * Plain mutable holder of a name and two colour strings. A setter changes the tag in place,
     * and any ProductItem holding the same instance sees the change.
     */
    public static class Tag {
        private String name;
        private String backgroundColorHex;
        private String fontColorHex;

        public Tag(String name, String backgroundColorHex, String fontColorHex) {
            this.name = name;
            this.backgroundColorHex = backgroundColorHex;
            this.fontColorHex = fontColorHex;
        }

        /**
         * Copies the three values unchanged. The tag passed in must be non-null.
         */
        public static Tag fromRepo(HomepageResponse.Tag tag) {
            return new Tag(
                    tag.getName(),
                    tag.getBackgroundColorHex(),
                    tag.getFontColorHex()
            );
        }

        public String getBackgroundColorHex() {
            return backgroundColorHex;
        }

        public String getFontColorHex() {
            return fontColorHex;
        }

        public String getName() {
            return name;
        }

        public void setBackgroundColorHex(String backgroundColorHex) {
            this.backgroundColorHex = backgroundColorHex;
        }

        public void setFontColorHex(String fontColorHex) {
            this.fontColorHex = fontColorHex;
        }

        public void setName(String name) {
            this.name = name;
        }

        @Override
        public String toString() {
            return "Tag{" +
                    "name='" + name + '\'' +
                    ", backgroundColorHex='" + backgroundColorHex + '\'' +
                    ", fontColorHex='" + fontColorHex + '\'' +
                    '}';
        }
    }
}
