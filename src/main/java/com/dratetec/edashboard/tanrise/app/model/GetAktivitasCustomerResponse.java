/*
 * Gson model for a response whose AktivitasCustomer JSON object is read into a nested holder of
 * three Integer counts, alongside whatever DefaultResponse adds.
 */
package com.dratetec.edashboard.tanrise.app.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class GetAktivitasCustomerResponse extends DefaultResponse{

    @SerializedName("AktivitasCustomer")
    @Expose
    private AktivitasCustomer aktivitasCustomer;

    public AktivitasCustomer getAktivitasCustomer() {
        return aktivitasCustomer;
    }

    public void setAktivitasCustomer(AktivitasCustomer aktivitasCustomer) {
        this.aktivitasCustomer = aktivitasCustomer;
    }

    /**
     * Non-static inner class, so in Java each instance carries an implicit reference to an outer
     * response; Gson fills it from the nested JSON object.
     */
    public class AktivitasCustomer {

        @SerializedName("BatalKontrak")
        @Expose
        private Integer batalKontrak;
        @SerializedName("PengalihanHak")
        @Expose
        private Integer pengalihanHak;
        @SerializedName("PindahUnit")
        @Expose
        private Integer pindahUnit;

        public Integer getBatalKontrak() {
            return batalKontrak;
        }

        public void setBatalKontrak(Integer batalKontrak) {
            this.batalKontrak = batalKontrak;
        }

        public Integer getPengalihanHak() {
            return pengalihanHak;
        }

        public void setPengalihanHak(Integer pengalihanHak) {
            this.pengalihanHak = pengalihanHak;
        }

        public Integer getPindahUnit() {
            return pindahUnit;
        }

        public void setPindahUnit(Integer pindahUnit) {
            this.pindahUnit = pindahUnit;
        }

    }
}
