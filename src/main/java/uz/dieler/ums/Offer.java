/*
 * A value row shared by three tables: each constructor copies only the columns its table has and
 * leaves the other fields null, or status zero. A getter is therefore meaningful only for the kind
 * of row that was built. There are no setters, so fields are set only at construction.
 */
package uz.dieler.ums;

/**
 * One row of a list: a tariff, a service or an "ism" package (minutes, SMS, internet). The
 * fragments fill it by column position, one constructor a table, and the adapters read it by
 * getter:
 * <ul>
 * <li>getTitleUz and getTitleRu: the Uzbek and the Russian title;</li>
 * <li>getDescUz and getDescRu: the Uzbek and the Russian description;</li>
 * <li>getCode: the number dialled;</li>
 * <li>for a package, getPrice, and getExtra and getKod: the category shown for "ru" and
 * otherwise;</li>
 * <li>for a service, getCatUz and getCatRu: its cancel and settings numbers;</li>
 * <li>for a tariff, getStatus: the drawable resource id of its image.</li>
 * </ul>
 */
public class Offer {
    private String titleUz;
    private String titleRu;
    private String descUz;
    private String descRu;
    private String code;
    private String price;
    private String kod;
    private String extra;
    private String catUz;
    private String catRu;
    /**
     * Zero unless the tariff constructor built the row.
     */
    private int status;

    /**
     * A "tarifs" row. name and photo are not kept: the fragment turns photo into status.
     */
    public Offer(String name, String titleUz, String titleRu, String code, String photo,
                 String descUz, String descRu, int status) {
        // Arguments come in the tariff table's column order, which differs from the other
        // constructors (code before descUz here), so two swapped String arguments still compile.
        this.titleUz = titleUz;
        this.titleRu = titleRu;
        this.code = code;
        this.descUz = descUz;
        this.descRu = descRu;
        this.status = status;
    }

    /**
     * A "services" row. photo is not kept.
     */
    public Offer(String titleUz, String titleRu, String descUz, String descRu, String code,
                 String photo, String catUz, String catRu) {
        this.titleUz = titleUz;
        this.titleRu = titleRu;
        this.descUz = descUz;
        this.descRu = descRu;
        this.code = code;
        this.catUz = catUz;
        this.catRu = catRu;
    }

    /**
     * An "ism" row. catId and type only choose and sort the rows, so they are not kept.
     */
    public Offer(String titleUz, String titleRu, String descUz, String descRu, String price,
                 String code, int catId, String kod, String extra, int type) {
        // The services constructor has the same four leading String arguments; the two int
        // parameters here are what separates the overloads.
        this.titleUz = titleUz;
        this.titleRu = titleRu;
        this.descUz = descUz;
        this.descRu = descRu;
        this.price = price;
        this.code = code;
        this.kod = kod;
        this.extra = extra;
    }

    public String getTitleUz() {
        return titleUz;
    }

    public String getTitleRu() {
        return titleRu;
    }

    public String getDescUz() {
        return descUz;
    }

    public String getDescRu() {
        return descRu;
    }

    public String getCode() {
        return code;
    }

    public String getPrice() {
        return price;
    }

    public String getKod() {
        return kod;
    }

    public String getExtra() {
        return extra;
    }

    public String getCatUz() {
        return catUz;
    }

    public String getCatRu() {
        return catRu;
    }

    /**
     * Used as a drawable resource id for tariff rows only; other rows return 0.
     */
    public int getStatus() {
        return status;
    }
}
