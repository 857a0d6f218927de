/*
 * Gson model for a list of departments, each a DeptMarketing holding a DeptID string and a
 * NamaDept string.
 */
package com.dratetec.edashboard.tanrise.app.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class GetDeptMarketingResponse extends DefaultResponse{

    @SerializedName("DeptMarketing")
    @Expose
    private List<DeptMarketing> deptMarketing = null;

    public List<DeptMarketing> getDeptMarketing() {
        return deptMarketing;
    }

    public void setDeptMarketing(List<DeptMarketing> deptMarketing) {
        this.deptMarketing = deptMarketing;
    }

    public class DeptMarketing implements Serializable {

        @SerializedName("DeptID")
        @Expose
        private String deptID;
        @SerializedName("NamaDept")
        @Expose
        private String namaDept;

        public String getDeptID() {
            return deptID;
        }

        public void setDeptID(String deptID) {
            this.deptID = deptID;
        }

        public String getNamaDept() {
            return namaDept;
        }

        public void setNamaDept(String namaDept) {
            this.namaDept = namaDept;
        }

    }

}
