/*
 * Holds one loan and applicant record as plain String fields. Each getter returns its field
 * exactly as last set, and each setter stores the given value unchanged. Nothing is computed,
 * parsed or checked, so amounts, counts, dates and durations stay text and callers must parse
 * them. Fields never set read as null. Unlike ProductBean and UserTypeBean, it does not implement
 * Serializable, so Java object serialization of an instance throws NotSerializableException.
 */
package com.dranorex.clockhrm.adapter;

/**
 * equals and hashCode are not overridden, so two instances holding identical values are unequal
 * unless they are the same object.
 */
public class LoanUserTypeBean {

    /**
     * All fields are package-private, so code in this package can read or write them directly and
     * skip the accessors. Each field here has a matching getter and setter named after it.
     */
    String id,type,name,wife_father_mother,dob,mobile,address,state,city,pin_code,center_no,meeting_day
            ,center_address,member_id,loan_id,loan_cycle,insurance_type,buss_type,customer_no,installment_cycle,installment_duation,
            landmark,buss_year,user_id,name_id,application_no,loan_no,loan_amount,duration_cnt,co_app,user_name,branch_name,cur_date,branch_id,email
            ,no_dependants,kyc_no,kyc_year,kyc_address,kyc_type,religion_rg,caste_rg,loan_reason,emi_return_rg,relation_id,approve_by,disapprove_by,kycloan_status_type,
            final_status,permanent_address,permanent_landmark,permanent_state,permanent_city,permanent_pin_code,product_type,product_id,bank_id,
            ac_no,ifsc,relation,remark,dis_remark,created_by,created_at,max_amt,min_amt,duration,max_duration,min_duration;

    /**
     * landmark belongs with address, state, city and pin_code further down. All five are separate
     * strings with no format applied.
     */
    public String getLandmark() {
        return landmark;
    }
    public void setLandmark(String landmark) {
        this.landmark = landmark;
    }
    /**
     * The permanent_ fields mirror address, landmark, state, city and pin_code. The two sets are
     * stored independently, and setting one never fills or changes the other.
     */
    public String getPermanent_address() {
        return permanent_address;
    }
    public void setPermanent_address(String permanent_address) {
        this.permanent_address = permanent_address;
    }
    public String getPermanent_landmark() {
        return permanent_landmark;
    }
    public void setPermanent_landmark(String permanent_landmark) {
        this.permanent_landmark = permanent_landmark;
    }
    public String getPermanent_state() {
        return permanent_state;
    }
    public void setPermanent_state(String permanent_state) {
        this.permanent_state = permanent_state;
    }
    public String getPermanent_city() {
        return permanent_city;
    }
    public void setPermanent_city(String permanent_city) {
        this.permanent_city = permanent_city;
    }
    public String getPermanent_pin_code() {
        return permanent_pin_code;
    }
    public void setPermanent_pin_code(String permanent_pin_code) {
        this.permanent_pin_code = permanent_pin_code;
    }
    /**
     * relation_id and relation are separate fields, and setting one leaves the other as it was.
     */
    public String getRelation_id() {
        return relation_id;
    }
    public void setRelation_id(String relation_id) {
        this.relation_id = relation_id;
    }
    /**
     * email is kept as given; no format check is done here.
     */
    public String getEmail() {
        return email;
    }
    public void setEmail(String email) {
        this.email = email;
    }
    /**
     * id, user_id, name_id and member_id are four unrelated strings, and nothing keeps them
     * consistent with each other.
     */
    public String getId() {
        return id;
    }
    public void setId(String id) {
        this.id = id;
    }

    public String getType() {
        return type;
    }
    public void setType(String type) {
        this.type = type;
    }
    public String getUser_id() {
        return user_id;
    }
    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }
    /**
     * duration_cnt is text, separate from duration, min_duration and max_duration. Setting it does
     * not update them.
     */
    public String getDuration_cnt() {
        return duration_cnt;
    }
    public void setDuration_cnt(String duration_cnt) {
        this.duration_cnt = duration_cnt;
    }
    /**
     * co_app is stored as any string, with no fixed set of allowed values enforced here.
     */
    public String getCo_app() {
        return co_app;
    }
    public void setCo_app(String co_app) {
        this.co_app = co_app;
    }
    public String getUser_name() {
        return user_name;
    }
    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }
    public String getApplication_no() {
        return application_no;
    }
    public void setApplication_no(String application_no) {
        this.application_no = application_no;
    }
    public String getLoan_no() {
        return loan_no;
    }
    public void setLoan_no(String loan_no) {
        this.loan_no = loan_no;
    }
    /**
     * customer_no, application_no and loan_no are strings, so leading zeros and any letters
     * survive exactly as set.
     */
    public String getCustomer_no() {
        return customer_no;
    }
    public void setCustomer_no(String customer_no) {
        this.customer_no = customer_no;
    }
    /**
     * loan_amount is text. It is not rounded, and it is not checked against min_amt or max_amt.
     */
    public String getLoan_amount() {
        return loan_amount;
    }
    public void setLoan_amount(String loan_amount) {
        this.loan_amount = loan_amount;
    }
    /**
     * cur_date, like dob and created_at, is a plain string, so its date format is whatever the
     * code filling this bean supplies.
     */
    public String getCur_date() {
        return cur_date;
    }
    public void setCur_date(String cur_date) {
        this.cur_date = cur_date;
    }
    public String getBranch_name() {
        return branch_name;
    }
    public void setBranch_name(String branch_name) {
        this.branch_name = branch_name;
    }
    public String getBranch_id() {
        return branch_id;
    }
    public void setBranch_id(String branch_id) {
        this.branch_id = branch_id;
    }
    public String getName_id() {
        return name_id;
    }
    public void setName_id(String name_id) {
        this.name_id = name_id;
    }
    /**
     * center_no, meeting_day and center_address are stored independently. meeting_day is free
     * text, not a parsed day value.
     */
    public String getCenter_no() {
        return center_no;
    }
    public void setCenter_no(String center_no) {
        this.center_no = center_no;
    }
    public String getMeeting_day() {
        return meeting_day;
    }
    public void setMeeting_day(String meeting_day) {
        this.meeting_day = meeting_day;
    }
    public String getCenter_address() {
        return center_address;
    }
    public void setCenter_address(String center_address) {
        this.center_address = center_address;
    }
    public String getMember_id() {
        return member_id;
    }
    public void setMember_id(String member_id) {
        this.member_id = member_id;
    }
    public String getLoan_id() {
        return loan_id;
    }
    public void setLoan_id(String loan_id) {
        this.loan_id = loan_id;
    }
    public String getLoan_cycle() {
        return loan_cycle;
    }
    public void setLoan_cycle(String loan_cycle) {
        this.loan_cycle = loan_cycle;
    }
    public String getInsurance_type() {
        return insurance_type;
    }
    public void setInsurance_type(String insurance_type) {
        this.insurance_type = insurance_type;
    }
    /**
     * Like religion_rg and caste_rg, emi_return_rg is stored as given, and nothing maps it to a
     * fixed list.
     */
    public String getEmi_return_rg() {
        return emi_return_rg;
    }
    public void setEmi_return_rg(String emi_return_rg) {
        this.emi_return_rg = emi_return_rg;
    }
    public String getName() {
        return name;
    }
    public void setName(String name) {
        this.name = name;
    }
    public String getWife_father_mother() {
        return wife_father_mother;
    }
    public void setWife_father_mother(String wife_father_mother) {
        this.wife_father_mother = wife_father_mother;
    }
    /**
     * dob is not parsed, so an empty or malformed value is stored without error.
     */
    public String getDob() {
        return dob;
    }
    public void setDob(String dob) {
        this.dob = dob;
    }
    /**
     * no_dependants is a string, so a caller needing the count must parse it, and a non-numeric
     * value would fail at that point.
     */
    public String getNo_dependants() {
        return no_dependants;
    }
    public void setNo_dependants(String no_dependants) {
        this.no_dependants = no_dependants;
    }
    /**
     * Because mobile is a String, leading zeros and a plus sign are kept exactly as set.
     */
    public String getMobile() {
        return mobile;
    }
    public void setMobile(String mobile) {
        this.mobile = mobile;
    }
    public String getKyc_no() {
        return kyc_no;
    }
    public void setKyc_no(String kyc_no) {
        this.kyc_no = kyc_no;
    }
    public String getKyc_year() {
        return kyc_year;
    }
    public void setKyc_year(String kyc_year) {
        this.kyc_year = kyc_year;
    }
    public String getKyc_address() {
        return kyc_address;
    }
    public void setKyc_address(String kyc_address) {
        this.kyc_address = kyc_address;
    }
    public String getAddress() {
        return address;
    }
    public void setAddress(String address) {
        this.address = address;
    }
    public String getState() {
        return state;
    }
    public void setState(String state) {
        this.state = state;
    }
    public String getCity() {
        return city;
    }
    public void setCity(String city) {
        this.city = city;
    }
    /**
     * pin_code as text keeps leading zeros that an int field would drop.
     */
    public String getPin_code() {
        return pin_code;
    }
    public void setPin_code(String pin_code) {
        this.pin_code = pin_code;
    }
    public String getBuss_type() {
        return buss_type;
    }
    public void setBuss_type(String buss_type) {
        this.buss_type = buss_type;
    }
    public String getBuss_year() {
        return buss_year;
    }
    public void setBuss_year(String buss_year) {
        this.buss_year = buss_year;
    }
    public String getReligion_rg() {
        return religion_rg;
    }
    public void setReligion_rg(String religion_rg) {
        this.religion_rg = religion_rg;
    }
    public String getLoan_reason() {
        return loan_reason;
    }
    public void setLoan_reason(String loan_reason) {
        this.loan_reason = loan_reason;
    }
    public String getCaste_rg() {
        return caste_rg;
    }
    public void setCaste_rg(String caste_rg) {
        this.caste_rg = caste_rg;
    }

    public String getKyc_type() {
        return kyc_type;
    }

    public void setKyc_type(String kyc_type) {
        this.kyc_type = kyc_type;
    }

    /**
     * approve_by and disapprove_by can both hold values at once, and nothing links either one to
     * final_status.
     */
    public String getApprove_by() {
        return approve_by;
    }

    public void setApprove_by(String approve_by) {
        this.approve_by = approve_by;
    }

    public String getDisapprove_by() {
        return disapprove_by;
    }

    public void setDisapprove_by(String disapprove_by) {
        this.disapprove_by = disapprove_by;
    }

    public String getKycloan_status_type() {
        return kycloan_status_type;
    }

    public void setKycloan_status_type(String kycloan_status_type) {
        this.kycloan_status_type = kycloan_status_type;
    }

    /**
     * final_status and kycloan_status_type are independent strings, and setting one does not
     * change the other.
     */
    public String getFinal_status() {
        return final_status;
    }

    public void setFinal_status(String final_status) {
        this.final_status = final_status;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    /**
     * dis_remark is kept apart from remark, so each must be set and read through its own accessor.
     */
    public String getDis_remark() {
        return dis_remark;
    }

    public void setDis_remark(String dis_remark) {
        this.dis_remark = dis_remark;
    }

    /**
     * created_at and created_by are set only through these setters; nothing fills them
     * automatically.
     */
    public String getCreated_at() {
        return created_at;
    }

    public void setCreated_at(String created_at) {
        this.created_at = created_at;
    }

    public String getCreated_by() {
        return created_by;
    }

    public void setCreated_by(String created_by) {
        this.created_by = created_by;
    }

    public String getProduct_type() {
        return product_type;
    }

    public void setProduct_type(String product_type) {
        this.product_type = product_type;
    }

    public String getProduct_id() {
        return product_id;
    }

    public void setProduct_id(String product_id) {
        this.product_id = product_id;
    }

    public String getBank_id() {
        return bank_id;
    }

    public void setBank_id(String bank_id) {
        this.bank_id = bank_id;
    }

    /**
     * ac_no and ifsc are strings, so leading zeros in account numbers are preserved.
     */
    public String getAc_no() {
        return ac_no;
    }

    public void setAc_no(String ac_no) {
        this.ac_no = ac_no;
    }

    public String getIfsc() {
        return ifsc;
    }

    public void setIfsc(String ifsc) {
        this.ifsc = ifsc;
    }

    public String getRelation() {
        return relation;
    }

    public void setRelation(String relation) {
        this.relation = relation;
    }

    /**
     * min_amt and max_amt are stored as given, and nothing here compares them with each other or
     * with loan_amount.
     */
    public String getMax_amt() {
        return max_amt;
    }

    public void setMax_amt(String max_amt) {
        this.max_amt = max_amt;
    }

    public String getMin_amt() {
        return min_amt;
    }

    public void setMin_amt(String min_amt) {
        this.min_amt = min_amt;
    }

    /**
     * duration, min_duration and max_duration are independent strings, with no range check between
     * them.
     */
    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public String getMax_duration() {
        return max_duration;
    }

    public void setMax_duration(String max_duration) {
        this.max_duration = max_duration;
    }

    public String getMin_duration() {
        return min_duration;
    }

    public void setMin_duration(String min_duration) {
        this.min_duration = min_duration;
    }

    public String getInstallment_cycle() {
        return installment_cycle;
    }

    public void setInstallment_cycle(String installment_cycle) {
        this.installment_cycle = installment_cycle;
    }

    /**
     * The field and both accessors spell it installment_duation, so any lookup by name must use
     * that same spelling.
     */
    public String getInstallment_duation() {
        return installment_duation;
    }

    public void setInstallment_duation(String installment_duation) {
        this.installment_duation = installment_duation;
    }
}
