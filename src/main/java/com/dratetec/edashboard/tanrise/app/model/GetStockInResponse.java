/*
 * Gson model for a stock response with three parts: StockUnit with overall total, available, sold,
 * hold and sewa counts; a StockUnitLokasi list that breaks the same four non-total counts down per
 * location; and StockUnitColor holding one string per count kind. The color object has one field
 * for the total and two fields, a plain one and a Lokasi one, for each of the other four counts.
 * Each part is null when its key is missing.
 */
package com.dratetec.edashboard.tanrise.app.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class GetStockInResponse extends DefaultResponse{

    /**
     * Top-level keys here are PascalCase (StockUnit, StockUnitLokasi, StockUnitColor); the
     * annotation value must match the server key exactly, case included.
     */
    @SerializedName("StockUnit")
    @Expose
    private StockUnit stockUnit;
    @SerializedName("StockUnitLokasi")
    @Expose
    private List<StockUnitLokasi> stockUnitLokasi = null;
    @SerializedName("StockUnitColor")
    @Expose
    private StockUnitColor stockUnitColor;

    public StockUnit getStockUnit() {
        return stockUnit;
    }

    public void setStockUnit(StockUnit stockUnit) {
        this.stockUnit = stockUnit;
    }

    public List<StockUnitLokasi> getStockUnitLokasi() {
        return stockUnitLokasi;
    }

    public void setStockUnitLokasi(List<StockUnitLokasi> stockUnitLokasi) {
        this.stockUnitLokasi = stockUnitLokasi;
    }

    public StockUnitColor getStockUnitColor() {
        return stockUnitColor;
    }

    public void setStockUnitColor(StockUnitColor stockUnitColor) {
        this.stockUnitColor = stockUnitColor;
    }

    /**
     * Five Integer counts. Nothing enforces that available, sold, hold and sewa add up to
     * TotalUnit: 10 total with 4, 3, 2 and 1 is consistent, but the values are stored exactly as
     * sent.
     */
    public class StockUnit {

        @SerializedName("TotalUnit")
        @Expose
        private Integer totalUnit;
        @SerializedName("AvailableUnit")
        @Expose
        private Integer availableUnit;
        @SerializedName("SoldUnit")
        @Expose
        private Integer soldUnit;
        @SerializedName("HoldUnit")
        @Expose
        private Integer holdUnit;
        /**
         * SewaUnit pairs with SewaUnitColor and SewaUnitLokasiColor by name only; nothing in the
         * code links them.
         */
        @SerializedName("SewaUnit")
        @Expose
        private Integer sewaUnit;

        public Integer getTotalUnit() {
            return totalUnit;
        }

        public void setTotalUnit(Integer totalUnit) {
            this.totalUnit = totalUnit;
        }

        public Integer getAvailableUnit() {
            return availableUnit;
        }

        public void setAvailableUnit(Integer availableUnit) {
            this.availableUnit = availableUnit;
        }

        public Integer getSoldUnit() {
            return soldUnit;
        }

        public void setSoldUnit(Integer soldUnit) {
            this.soldUnit = soldUnit;
        }

        public Integer getHoldUnit() {
            return holdUnit;
        }

        public void setHoldUnit(Integer holdUnit) {
            this.holdUnit = holdUnit;
        }

        public Integer getSewaUnit() {
            return sewaUnit;
        }

        public void setSewaUnit(Integer sewaUnit) {
            this.sewaUnit = sewaUnit;
        }
    }

    /**
     * Nine strings, stored as received with no parsing or validation. TotalUnitColor stands alone;
     * each of the other four kinds has a plain field and a Lokasi field, matching the StockUnit
     * and StockUnitLokasi counts by name.
     */
    public class StockUnitColor {

        @SerializedName("TotalUnitColor")
        @Expose
        private String totalUnitColor;
        @SerializedName("AvailableUnitColor")
        @Expose
        private String availableUnitColor;
        @SerializedName("SoldUnitColor")
        @Expose
        private String soldUnitColor;
        @SerializedName("HoldUnitColor")
        @Expose
        private String holdUnitColor;
        @SerializedName("SewaUnitColor")
        @Expose
        private String sewaUnitColor;
        /**
         * From here on come the Lokasi variants; their JSON keys end in LokasiColor, and each
         * needs its own annotation.
         */
        @SerializedName("AvailableUnitLokasiColor")
        @Expose
        private String availableUnitLokasiColor;
        @SerializedName("SoldUnitLokasiColor")
        @Expose
        private String soldUnitLokasiColor;
        @SerializedName("HoldUnitLokasiColor")
        @Expose
        private String holdUnitLokasiColor;
        @SerializedName("SewaUnitLokasiColor")
        @Expose
        private String sewaUnitLokasiColor;

        public String getTotalUnitColor() {
            return totalUnitColor;
        }

        public void setTotalUnitColor(String totalUnitColor) {
            this.totalUnitColor = totalUnitColor;
        }

        public String getAvailableUnitColor() {
            return availableUnitColor;
        }

        public void setAvailableUnitColor(String availableUnitColor) {
            this.availableUnitColor = availableUnitColor;
        }

        public String getSoldUnitColor() {
            return soldUnitColor;
        }

        public void setSoldUnitColor(String soldUnitColor) {
            this.soldUnitColor = soldUnitColor;
        }

        public String getHoldUnitColor() {
            return holdUnitColor;
        }

        public void setHoldUnitColor(String holdUnitColor) {
            this.holdUnitColor = holdUnitColor;
        }

        public String getSewaUnitColor() {
            return sewaUnitColor;
        }

        public void setSewaUnitColor(String sewaUnitColor) {
            this.sewaUnitColor = sewaUnitColor;
        }

        public String getAvailableUnitLokasiColor() {
            return availableUnitLokasiColor;
        }

        public void setAvailableUnitLokasiColor(String availableUnitLokasiColor) {
            this.availableUnitLokasiColor = availableUnitLokasiColor;
        }

        public String getSoldUnitLokasiColor() {
            return soldUnitLokasiColor;
        }

        public void setSoldUnitLokasiColor(String soldUnitLokasiColor) {
            this.soldUnitLokasiColor = soldUnitLokasiColor;
        }

        public String getHoldUnitLokasiColor() {
            return holdUnitLokasiColor;
        }

        public void setHoldUnitLokasiColor(String holdUnitLokasiColor) {
            this.holdUnitLokasiColor = holdUnitLokasiColor;
        }

        public String getSewaUnitLokasiColor() {
            return sewaUnitLokasiColor;
        }

        public void setSewaUnitLokasiColor(String sewaUnitLokasiColor) {
            this.sewaUnitLokasiColor = sewaUnitLokasiColor;
        }

    }

    /**
     * One row per location: LokasiID and NamaLokasi as strings, plus four Integer counts with the
     * same JSON keys as in StockUnit, minus TotalUnit.
     */
    public class StockUnitLokasi {

        @SerializedName("LokasiID")
        @Expose
        private String lokasiID;
        @SerializedName("NamaLokasi")
        @Expose
        private String namaLokasi;
        /**
         * Same key as StockUnit's AvailableUnit, but parsed separately inside each array element;
         * a missing key in one element leaves only that element's count null.
         */
        @SerializedName("AvailableUnit")
        @Expose
        private Integer availableUnit;
        @SerializedName("SoldUnit")
        @Expose
        private Integer soldUnit;
        @SerializedName("HoldUnit")
        @Expose
        private Integer holdUnit;
        /**
         * Integer like the other counts; a value above Integer.MAX_VALUE makes Gson fail the whole
         * parse, not just this field.
         */
        @SerializedName("SewaUnit")
        @Expose
        private Integer sewaUnit;


        public String getLokasiID() {
            return lokasiID;
        }

        public void setLokasiID(String lokasiID) {
            this.lokasiID = lokasiID;
        }

        public String getNamaLokasi() {
            return namaLokasi;
        }

        public void setNamaLokasi(String namaLokasi) {
            this.namaLokasi = namaLokasi;
        }

        public Integer getAvailableUnit() {
            return availableUnit;
        }

        public void setAvailableUnit(Integer availableUnit) {
            this.availableUnit = availableUnit;
        }

        public Integer getSoldUnit() {
            return soldUnit;
        }

        public void setSoldUnit(Integer soldUnit) {
            this.soldUnit = soldUnit;
        }

        public Integer getHoldUnit() {
            return holdUnit;
        }

        public void setHoldUnit(Integer holdUnit) {
            this.holdUnit = holdUnit;
        }

        public Integer getSewaUnit() {
            return sewaUnit;
        }

        public void setSewaUnit(Integer sewaUnit) {
            this.sewaUnit = sewaUnit;
        }

    }

}
