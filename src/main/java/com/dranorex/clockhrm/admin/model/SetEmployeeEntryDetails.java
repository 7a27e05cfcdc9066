/*
 * Holds one employee record as it comes from a JSON response. Gson creates the object through the
 * implicit no-argument constructor and then fills each field whose key appears in the input. Keys
 * that are absent leave their field null, and keys that match no field are skipped. Callers read
 * the values through the getters and may replace them with the setters, and Gson can write the
 * object back to JSON from the same fields. No method does more than read or write one field, so
 * no call order matters beyond parsing before reading.
 */
package com.dranorex.clockhrm.admin.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SetEmployeeEntryDetails {

    /**
     * Typed String, so Gson's string adapter takes the JSON text as it is. A number is turned into
     * its literal, so 1 becomes "1", and a boolean becomes "true" or "false". A JSON object or
     * array under this key makes the whole parse fail with a JsonSyntaxException, not just this
     * field.
     */
    @SerializedName("status")
    @Expose
    private String status;
    /**
     * Kept as text even when the server sends digits, so ids compare by string equality: "7" and
     * "07" count as different. Nothing here turns it into a number, so callers that need one must
     * parse it and handle the null left by a missing key.
     */
    @SerializedName("id")
    @Expose
    private String id;
    /**
     * Like the other String id fields, a null here means the key was missing or sent as JSON null.
     * No fallback value is filled in.
     */
    @SerializedName("employee_category_id")
    @Expose
    private String employeeCategoryId;
    /**
     * Stored as text, so leading zeros and letters are kept if the server sends a JSON string. A
     * JSON number such as 42 arrives as "42".
     */
    @SerializedName("employee_number")
    @Expose
    private String employeeNumber;
    /**
     * Kept in whatever text form the server sends. This class never parses or checks it, so
     * formatting and comparing are up to the caller.
     */
    @SerializedName("joining_date")
    @Expose
    private String joiningDate;
    /**
     * Typed Object, so its runtime class follows the JSON value: a string gives a String, a number
     * gives a Double, true or false gives a Boolean, an object gives a LinkedTreeMap, an array
     * gives an ArrayList, and null stays null. Test with instanceof before casting, because a
     * blind cast to String throws ClassCastException when a number arrived.
     */
    @SerializedName("pf_number")
    @Expose
    private Object pfNumber;
    /**
     * A number parsed into this Object field becomes a Double: 100123 is held as 100123.0, and its
     * toString gives "100123.0". Whole numbers above 2^53 cannot all be held exactly as a double
     * and may lose their last digits. A value sent as a JSON string stays exact.
     */
    @SerializedName("uan_number")
    @Expose
    private Object uanNumber;
    /**
     * If this key holds a nested JSON object, the field receives a LinkedTreeMap of its entries.
     * The getter hands out that same map, so edits made through it change this record.
     */
    @SerializedName("pancard_details")
    @Expose
    private Object pancardDetails;
    /**
     * Depending on how the server encoded it, this value may come back as a Boolean, a Double or a
     * String. Code that tests it has to handle each of those forms.
     */
    @SerializedName("esi")
    @Expose
    private Object esi;
    /**
     * When written back out, Gson serializes this Object by its runtime class. A Double read in as
     * 12.0 therefore goes out as 12.0, not 12.
     */
    @SerializedName("tds")
    @Expose
    private Object tds;
    /**
     * Stored apart from the name parts. Nothing in this class joins prefix, first, middle and last
     * name, so display code must build the full name itself and drop the null parts.
     */
    @SerializedName("prefix")
    @Expose
    private Object prefix;
    /**
     * Only the first name is typed String; the middle and last names are Object, so the three are
     * handled differently when read.
     */
    @SerializedName("first_name")
    @Expose
    private String firstName;
    /**
     * With plain concatenation, firstName + " " + middleName + " " + lastName gives "X null null"
     * for first name "X" when the two Object parts are absent, because Java prints a null
     * reference as "null".
     */
    @SerializedName("middle_name")
    @Expose
    private Object middleName;
    @SerializedName("last_name")
    @Expose
    private Object lastName;
    /**
     * An equals check against a String matches only when the JSON carried a string. A numeric code
     * such as 1 arrives as Double 1.0, and equals("1") returns false.
     */
    @SerializedName("gender")
    @Expose
    private Object gender;
    /**
     * Job title, posting place and reporting place are three separate Object fields. Each one is
     * filled only when its own key appears.
     */
    @SerializedName("job_title")
    @Expose
    private Object jobTitle;
    @SerializedName("posting_place")
    @Expose
    private Object postingPlace;
    @SerializedName("reporting_place")
    @Expose
    private Object reportingPlace;
    /**
     * The position and department ids are String, while the reporting manager and grade ids are
     * Object. The first two become text even when sent as numbers; the other two hold a Double in
     * that case.
     */
    @SerializedName("employee_position_id")
    @Expose
    private String employeePositionId;
    @SerializedName("employee_department_id")
    @Expose
    private String employeeDepartmentId;
    /**
     * A numeric manager id becomes a Double, so 15 reads back as 15.0. To match it against a
     * String id of "15" on another record, call intValue on the Number first, because printing
     * 15.0 gives "15.0".
     */
    @SerializedName("reporting_manager_id")
    @Expose
    private Object reportingManagerId;
    @SerializedName("employee_grade_id")
    @Expose
    private Object employeeGradeId;
    @SerializedName("qualification")
    @Expose
    private Object qualification;
    /**
     * Stored separately from pancard_details. The class keeps both and never copies one into the
     * other.
     */
    @SerializedName("pan_card_no")
    @Expose
    private Object panCardNo;
    /**
     * The basic, post and phd groups each hold degree, specialization, university and year as
     * independent Object fields. A group missing from the JSON leaves its four fields null, and
     * nothing checks that a year is present when a degree is.
     */
    @SerializedName("basic_graduation")
    @Expose
    private Object basicGraduation;
    @SerializedName("basic_specializ")
    @Expose
    private Object basicSpecializ;
    @SerializedName("basic_university")
    @Expose
    private Object basicUniversity;
    /**
     * A year sent as a JSON number becomes a Double, so 2015 reads as 2015.0. Sent as a string, it
     * stays "2015".
     */
    @SerializedName("basic_year")
    @Expose
    private Object basicYear;
    @SerializedName("post_graduation")
    @Expose
    private Object postGraduation;
    @SerializedName("post_specializ")
    @Expose
    private Object postSpecializ;
    @SerializedName("post_university")
    @Expose
    private Object postUniversity;
    @SerializedName("post_year")
    @Expose
    private Object postYear;
    @SerializedName("phd_doctorate")
    @Expose
    private Object phdDoctorate;
    @SerializedName("phd_specializ")
    @Expose
    private Object phdSpecializ;
    @SerializedName("phd_university")
    @Expose
    private Object phdUniversity;
    @SerializedName("phd_year")
    @Expose
    private Object phdYear;
    /**
     * There are two fixed diploma slots. A third certificate would need its own key and field,
     * because Gson skips keys that match no field.
     */
    @SerializedName("diploma_certif1")
    @Expose
    private Object diplomaCertif1;
    @SerializedName("diploma_certif2")
    @Expose
    private Object diplomaCertif2;
    /**
     * The detail, the years and the months are read separately. With the numbers 3 and 6, the year
     * and month fields hold Double 3.0 and 6.0. A caller computes the total of 42 months as 3.0 *
     * 12 + 6.0, since no method here combines them.
     */
    @SerializedName("experience_detail")
    @Expose
    private Object experienceDetail;
    @SerializedName("experience_year")
    @Expose
    private Object experienceYear;
    @SerializedName("experience_month")
    @Expose
    private Object experienceMonth;
    /**
     * Separate from the String status field. Nothing in this class keeps the two consistent.
     */
    @SerializedName("status_description")
    @Expose
    private Object statusDescription;
    /**
     * Not converted to a date type. A JSON string stays a String, so any age calculation or
     * sorting must parse it first.
     */
    @SerializedName("date_of_birth")
    @Expose
    private Object dateOfBirth;
    @SerializedName("marital_status")
    @Expose
    private Object maritalStatus;
    /**
     * A count of 2 arrives as Double 2.0. Casting it to Integer throws ClassCastException, while
     * ((Number) value).intValue() gives 2.
     */
    @SerializedName("children_count")
    @Expose
    private Object childrenCount;
    /**
     * The father, mother and husband names each have their own prefix field. Because these fields
     * begin with a single lowercase letter followed by a capital, the accessors are named
     * getFPrefix, getMPrefix and getHPrifix.
     */
    @SerializedName("f_prefix")
    @Expose
    private Object fPrefix;
    @SerializedName("father_name")
    @Expose
    private Object fatherName;
    @SerializedName("m_prefix")
    @Expose
    private Object mPrefix;
    @SerializedName("mother_name")
    @Expose
    private Object motherName;
    @SerializedName("h_prifix")
    @Expose
    private Object hPrifix;
    @SerializedName("husband_name")
    @Expose
    private Object husbandName;
    /**
     * Held as received, and its values are not checked against any list in this class.
     */
    @SerializedName("blood_group")
    @Expose
    private Object bloodGroup;
    /**
     * The local, home and office address blocks each keep their lines, city, state and pin code as
     * separate Object fields. No method here picks one block over another or formats them.
     */
    @SerializedName("local_address_line1")
    @Expose
    private Object localAddressLine1;
    @SerializedName("local_address_line2")
    @Expose
    private Object localAddressLine2;
    @SerializedName("local_city")
    @Expose
    private Object localCity;
    @SerializedName("local_state")
    @Expose
    private Object localState;
    /**
     * A pin code sent as a JSON number becomes a Double, so 123456 reads back as 123456.0. Only a
     * JSON string keeps its exact digits.
     */
    @SerializedName("local_pin_code")
    @Expose
    private Object localPinCode;
    /**
     * Nationality id and type are read independently. This class does not check one against the
     * other.
     */
    @SerializedName("nationality_id")
    @Expose
    private Object nationalityId;
    @SerializedName("nationality_type")
    @Expose
    private Object nationalityType;
    @SerializedName("religion")
    @Expose
    private Object religion;
    /**
     * Typed String, unlike religion and nationality_id beside it, so a numeric value is kept as
     * its digits rather than as a Double.
     */
    @SerializedName("caste_id")
    @Expose
    private String casteId;
    @SerializedName("birth_place")
    @Expose
    private Object birthPlace;
    /**
     * Read as an Object like the other place fields. It is not tied to the home or local state
     * fields.
     */
    @SerializedName("domstate")
    @Expose
    private Object domstate;
    @SerializedName("home_address_line1")
    @Expose
    private Object homeAddressLine1;
    @SerializedName("home_address_line2")
    @Expose
    private Object homeAddressLine2;
    @SerializedName("home_city")
    @Expose
    private Object homeCity;
    @SerializedName("home_state")
    @Expose
    private Object homeState;
    /**
     * Country ids for the home and office blocks are Object, so a numeric id becomes a Double such
     * as 91.0. They are handled differently from the String ids at the top of the class.
     */
    @SerializedName("home_country_id")
    @Expose
    private Object homeCountryId;
    @SerializedName("embassy_name")
    @Expose
    private Object embassyName;
    /**
     * The visa issue date, validity and number are kept as received. No check is made here that
     * the issue date comes before the validity end.
     */
    @SerializedName("visa_issdate")
    @Expose
    private Object visaIssdate;
    @SerializedName("visa_validity")
    @Expose
    private Object visaValidity;
    @SerializedName("visa_no")
    @Expose
    private Object visaNo;
    @SerializedName("home_pin_code")
    @Expose
    private Object homePinCode;
    /**
     * The passport number and expiry are independent Object fields, and neither is parsed or
     * checked here.
     */
    @SerializedName("passport_no")
    @Expose
    private Object passportNo;
    @SerializedName("passport_exp_date")
    @Expose
    private Object passportExpDate;
    @SerializedName("office_address_line1")
    @Expose
    private Object officeAddressLine1;
    @SerializedName("office_address_line2")
    @Expose
    private Object officeAddressLine2;
    @SerializedName("office_city")
    @Expose
    private Object officeCity;
    @SerializedName("office_state")
    @Expose
    private Object officeState;
    @SerializedName("office_country_id")
    @Expose
    private Object officeCountryId;
    @SerializedName("office_pin_code")
    @Expose
    private Object officePinCode;
    /**
     * A phone sent as a JSON number becomes a Double, and large values print in exponent form:
     * 9876543210 prints as 9.87654321E9. These values read as usable text only when the server
     * sends them as strings.
     */
    @SerializedName("office_phone1")
    @Expose
    private Object officePhone1;
    @SerializedName("office_phone2")
    @Expose
    private Object officePhone2;
    @SerializedName("mobile_phone")
    @Expose
    private Object mobilePhone;
    @SerializedName("home_phone")
    @Expose
    private Object homePhone;
    /**
     * The two email fields are separate Object values. Neither one falls back to the other when it
     * is null.
     */
    @SerializedName("email")
    @Expose
    private Object email;
    @SerializedName("offcial_email")
    @Expose
    private Object offcialEmail;
    @SerializedName("fax")
    @Expose
    private Object fax;
    /**
     * The photo's name, content type, data and size are four independent fields, and nothing ties
     * them together. A size of 2048 arrives as Double 2048.0 and is not checked against the length
     * of photo_data.
     */
    @SerializedName("photo_file_name")
    @Expose
    private Object photoFileName;
    @SerializedName("photo_content_type")
    @Expose
    private Object photoContentType;
    /**
     * If the image comes as one long JSON string, it is held in memory as a single String for the
     * life of this object. It is also written back out in full on serialization.
     */
    @SerializedName("photo_data")
    @Expose
    private Object photoData;
    /**
     * The created time is String while the updated time is Object. Only the first is sure to be
     * text when present.
     */
    @SerializedName("created_at")
    @Expose
    private String createdAt;
    @SerializedName("updated_at")
    @Expose
    private Object updatedAt;
    @SerializedName("photo_file_size")
    @Expose
    private Object photoFileSize;
    /**
     * Kept as text even if sent as a number. It is not linked to the record id.
     */
    @SerializedName("user_id")
    @Expose
    private String userId;
    @SerializedName("library_card")
    @Expose
    private Object libraryCard;
    /**
     * The biometric id and card number are independent Object fields, so each may arrive as a
     * String or a Double.
     */
    @SerializedName("biometric_id")
    @Expose
    private Object biometricId;
    @SerializedName("bio_card_number")
    @Expose
    private Object bioCardNumber;
    /**
     * Held apart from reporting_manager_id. The two fields are not reconciled here.
     */
    @SerializedName("reporting_mng")
    @Expose
    private Object reportingMng;
    /**
     * The leave status and leave date are plain text fields, and this class applies no rule
     * connecting them.
     */
    @SerializedName("leave_status")
    @Expose
    private String leaveStatus;
    @SerializedName("remark")
    @Expose
    private Object remark;
    @SerializedName("wishes")
    @Expose
    private Object wishes;
    /**
     * Flags typed String keep the JSON form as text: true becomes "true" and 1 becomes "1". A
     * check written as equals("1") therefore misses a record that sent true.
     */
    @SerializedName("is_deleted")
    @Expose
    private String isDeleted;
    @SerializedName("leave_date")
    @Expose
    private String leaveDate;
    /**
     * Stored as text. This class does not use it to filter or group records.
     */
    @SerializedName("company_id")
    @Expose
    private String companyId;
    /**
     * The notification id and the device number are Object. A long numeric value can lose digits
     * once held as a Double, and only a JSON string keeps it exact.
     */
    @SerializedName("push_notify_id")
    @Expose
    private Object pushNotifyId;
    @SerializedName("mob_iemi_number")
    @Expose
    private Object mobIemiNumber;

    /**
     *
     * @return
     * The status
     */
    public String getStatus() {
        // Returns the field itself. The result is null when the key was missing or sent as JSON
        // null.
        return status;
    }

    /**
     *
     * @param status
     * The status
     */
    public void setStatus(String status) {
        // Stores the value with no check. Whatever is set here is what Gson writes on the next
        // serialization.
        this.status = status;
    }

    /**
     *
     * @return
     * The id
     */
    public String getId() {
        return id;
    }

    /**
     *
     * @param id
     * The id
     */
    public void setId(String id) {
        // Replacing the id changes only this object; no other record or field is updated with it.
        this.id = id;
    }

    /**
     *
     * @return
     * The employeeCategoryId
     */
    public String getEmployeeCategoryId() {
        return employeeCategoryId;
    }

    /**
     *
     * @param employeeCategoryId
     * The employee_category_id
     */
    public void setEmployeeCategoryId(String employeeCategoryId) {
        this.employeeCategoryId = employeeCategoryId;
    }

    /**
     *
     * @return
     * The employeeNumber
     */
    public String getEmployeeNumber() {
        return employeeNumber;
    }

    /**
     *
     * @param employeeNumber
     * The employee_number
     */
    public void setEmployeeNumber(String employeeNumber) {
        this.employeeNumber = employeeNumber;
    }

    /**
     *
     * @return
     * The joiningDate
     */
    public String getJoiningDate() {
        return joiningDate;
    }

    /**
     *
     * @param joiningDate
     * The joining_date
     */
    public void setJoiningDate(String joiningDate) {
        this.joiningDate = joiningDate;
    }

    /**
     *
     * @return
     * The pfNumber
     */
    public Object getPfNumber() {
        // Returns the same reference Gson stored, so a map or list inside is shared with this
        // record rather than copied.
        return pfNumber;
    }

    /**
     *
     * @param pfNumber
     * The pf_number
     */
    public void setPfNumber(Object pfNumber) {
        // Accepts any Object. Gson serializes it by its runtime class, so a List set here goes out
        // as a JSON array and a String as a JSON string.
        this.pfNumber = pfNumber;
    }

    /**
     *
     * @return
     * The uanNumber
     */
    public Object getUanNumber() {
        return uanNumber;
    }

    /**
     *
     * @param uanNumber
     * The uan_number
     */
    public void setUanNumber(Object uanNumber) {
        this.uanNumber = uanNumber;
    }

    /**
     *
     * @return
     * The pancardDetails
     */
    public Object getPancardDetails() {
        return pancardDetails;
    }

    /**
     *
     * @param pancardDetails
     * The pancard_details
     */
    public void setPancardDetails(Object pancardDetails) {
        this.pancardDetails = pancardDetails;
    }

    /**
     *
     * @return
     * The esi
     */
    public Object getEsi() {
        return esi;
    }

    /**
     *
     * @param esi
     * The esi
     */
    public void setEsi(Object esi) {
        this.esi = esi;
    }

    /**
     *
     * @return
     * The tds
     */
    public Object getTds() {
        return tds;
    }

    /**
     *
     * @param tds
     * The tds
     */
    public void setTds(Object tds) {
        this.tds = tds;
    }

    /**
     *
     * @return
     * The prefix
     */
    public Object getPrefix() {
        return prefix;
    }

    /**
     *
     * @param prefix
     * The prefix
     */
    public void setPrefix(Object prefix) {
        this.prefix = prefix;
    }

    /**
     *
     * @return
     * The firstName
     */
    public String getFirstName() {
        return firstName;
    }

    /**
     *
     * @param firstName
     * The first_name
     */
    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    /**
     *
     * @return
     * The middleName
     */
    public Object getMiddleName() {
        // May return a String, a Double or null, depending on the input JSON.
        return middleName;
    }

    /**
     *
     * @param middleName
     * The middle_name
     */
    public void setMiddleName(Object middleName) {
        // Passing null drops the key from default Gson output, because null fields are skipped
        // unless serializeNulls is enabled.
        this.middleName = middleName;
    }

    /**
     *
     * @return
     * The lastName
     */
    public Object getLastName() {
        return lastName;
    }

    /**
     *
     * @param lastName
     * The last_name
     */
    public void setLastName(Object lastName) {
        this.lastName = lastName;
    }

    /**
     *
     * @return
     * The gender
     */
    public Object getGender() {
        return gender;
    }

    /**
     *
     * @param gender
     * The gender
     */
    public void setGender(Object gender) {
        this.gender = gender;
    }

    /**
     *
     * @return
     * The jobTitle
     */
    public Object getJobTitle() {
        return jobTitle;
    }

    /**
     *
     * @param jobTitle
     * The job_title
     */
    public void setJobTitle(Object jobTitle) {
        this.jobTitle = jobTitle;
    }

    /**
     *
     * @return
     * The postingPlace
     */
    public Object getPostingPlace() {
        return postingPlace;
    }

    /**
     *
     * @param postingPlace
     * The posting_place
     */
    public void setPostingPlace(Object postingPlace) {
        this.postingPlace = postingPlace;
    }

    /**
     *
     * @return
     * The reportingPlace
     */
    public Object getReportingPlace() {
        return reportingPlace;
    }

    /**
     *
     * @param reportingPlace
     * The reporting_place
     */
    public void setReportingPlace(Object reportingPlace) {
        this.reportingPlace = reportingPlace;
    }

    /**
     *
     * @return
     * The employeePositionId
     */
    public String getEmployeePositionId() {
        return employeePositionId;
    }

    /**
     *
     * @param employeePositionId
     * The employee_position_id
     */
    public void setEmployeePositionId(String employeePositionId) {
        this.employeePositionId = employeePositionId;
    }

    /**
     *
     * @return
     * The employeeDepartmentId
     */
    public String getEmployeeDepartmentId() {
        return employeeDepartmentId;
    }

    /**
     *
     * @param employeeDepartmentId
     * The employee_department_id
     */
    public void setEmployeeDepartmentId(String employeeDepartmentId) {
        this.employeeDepartmentId = employeeDepartmentId;
    }

    /**
     *
     * @return
     * The reportingManagerId
     */
    public Object getReportingManagerId() {
        return reportingManagerId;
    }

    /**
     *
     * @param reportingManagerId
     * The reporting_manager_id
     */
    public void setReportingManagerId(Object reportingManagerId) {
        this.reportingManagerId = reportingManagerId;
    }

    /**
     *
     * @return
     * The employeeGradeId
     */
    public Object getEmployeeGradeId() {
        return employeeGradeId;
    }

    /**
     *
     * @param employeeGradeId
     * The employee_grade_id
     */
    public void setEmployeeGradeId(Object employeeGradeId) {
        this.employeeGradeId = employeeGradeId;
    }

    /**
     *
     * @return
     * The qualification
     */
    public Object getQualification() {
        return qualification;
    }

    /**
     *
     * @param qualification
     * The qualification
     */
    public void setQualification(Object qualification) {
        this.qualification = qualification;
    }

    /**
     *
     * @return
     * The panCardNo
     */
    public Object getPanCardNo() {
        return panCardNo;
    }

    /**
     *
     * @param panCardNo
     * The pan_card_no
     */
    public void setPanCardNo(Object panCardNo) {
        this.panCardNo = panCardNo;
    }

    /**
     *
     * @return
     * The basicGraduation
     */
    public Object getBasicGraduation() {
        return basicGraduation;
    }

    /**
     *
     * @param basicGraduation
     * The basic_graduation
     */
    public void setBasicGraduation(Object basicGraduation) {
        this.basicGraduation = basicGraduation;
    }

    /**
     *
     * @return
     * The basicSpecializ
     */
    public Object getBasicSpecializ() {
        return basicSpecializ;
    }

    /**
     *
     * @param basicSpecializ
     * The basic_specializ
     */
    public void setBasicSpecializ(Object basicSpecializ) {
        this.basicSpecializ = basicSpecializ;
    }

    /**
     *
     * @return
     * The basicUniversity
     */
    public Object getBasicUniversity() {
        return basicUniversity;
    }

    /**
     *
     * @param basicUniversity
     * The basic_university
     */
    public void setBasicUniversity(Object basicUniversity) {
        this.basicUniversity = basicUniversity;
    }

    /**
     *
     * @return
     * The basicYear
     */
    public Object getBasicYear() {
        return basicYear;
    }

    /**
     *
     * @param basicYear
     * The basic_year
     */
    public void setBasicYear(Object basicYear) {
        this.basicYear = basicYear;
    }

    /**
     *
     * @return
     * The postGraduation
     */
    public Object getPostGraduation() {
        return postGraduation;
    }

    /**
     *
     * @param postGraduation
     * The post_graduation
     */
    public void setPostGraduation(Object postGraduation) {
        this.postGraduation = postGraduation;
    }

    /**
     *
     * @return
     * The postSpecializ
     */
    public Object getPostSpecializ() {
        return postSpecializ;
    }

    /**
     *
     * @param postSpecializ
     * The post_specializ
     */
    public void setPostSpecializ(Object postSpecializ) {
        this.postSpecializ = postSpecializ;
    }

    /**
     *
     * @return
     * The postUniversity
     */
    public Object getPostUniversity() {
        return postUniversity;
    }

    /**
     *
     * @param postUniversity
     * The post_university
     */
    public void setPostUniversity(Object postUniversity) {
        this.postUniversity = postUniversity;
    }

    /**
     *
     * @return
     * The postYear
     */
    public Object getPostYear() {
        return postYear;
    }

    /**
     *
     * @param postYear
     * The post_year
     */
    public void setPostYear(Object postYear) {
        this.postYear = postYear;
    }

    /**
     *
     * @return
     * The phdDoctorate
     */
    public Object getPhdDoctorate() {
        return phdDoctorate;
    }

    /**
     *
     * @param phdDoctorate
     * The phd_doctorate
     */
    public void setPhdDoctorate(Object phdDoctorate) {
        this.phdDoctorate = phdDoctorate;
    }

    /**
     *
     * @return
     * The phdSpecializ
     */
    public Object getPhdSpecializ() {
        return phdSpecializ;
    }

    /**
     *
     * @param phdSpecializ
     * The phd_specializ
     */
    public void setPhdSpecializ(Object phdSpecializ) {
        this.phdSpecializ = phdSpecializ;
    }

    /**
     *
     * @return
     * The phdUniversity
     */
    public Object getPhdUniversity() {
        return phdUniversity;
    }

    /**
     *
     * @param phdUniversity
     * The phd_university
     */
    public void setPhdUniversity(Object phdUniversity) {
        this.phdUniversity = phdUniversity;
    }

    /**
     *
     * @return
     * The phdYear
     */
    public Object getPhdYear() {
        return phdYear;
    }

    /**
     *
     * @param phdYear
     * The phd_year
     */
    public void setPhdYear(Object phdYear) {
        this.phdYear = phdYear;
    }

    /**
     *
     * @return
     * The diplomaCertif1
     */
    public Object getDiplomaCertif1() {
        return diplomaCertif1;
    }

    /**
     *
     * @param diplomaCertif1
     * The diploma_certif1
     */
    public void setDiplomaCertif1(Object diplomaCertif1) {
        this.diplomaCertif1 = diplomaCertif1;
    }

    /**
     *
     * @return
     * The diplomaCertif2
     */
    public Object getDiplomaCertif2() {
        return diplomaCertif2;
    }

    /**
     *
     * @param diplomaCertif2
     * The diploma_certif2
     */
    public void setDiplomaCertif2(Object diplomaCertif2) {
        this.diplomaCertif2 = diplomaCertif2;
    }

    /**
     *
     * @return
     * The experienceDetail
     */
    public Object getExperienceDetail() {
        return experienceDetail;
    }

    /**
     *
     * @param experienceDetail
     * The experience_detail
     */
    public void setExperienceDetail(Object experienceDetail) {
        this.experienceDetail = experienceDetail;
    }

    /**
     *
     * @return
     * The experienceYear
     */
    public Object getExperienceYear() {
        return experienceYear;
    }

    /**
     *
     * @param experienceYear
     * The experience_year
     */
    public void setExperienceYear(Object experienceYear) {
        this.experienceYear = experienceYear;
    }

    /**
     *
     * @return
     * The experienceMonth
     */
    public Object getExperienceMonth() {
        return experienceMonth;
    }

    /**
     *
     * @param experienceMonth
     * The experience_month
     */
    public void setExperienceMonth(Object experienceMonth) {
        this.experienceMonth = experienceMonth;
    }

    /**
     *
     * @return
     * The statusDescription
     */
    public Object getStatusDescription() {
        return statusDescription;
    }

    /**
     *
     * @param statusDescription
     * The status_description
     */
    public void setStatusDescription(Object statusDescription) {
        this.statusDescription = statusDescription;
    }

    /**
     *
     * @return
     * The dateOfBirth
     */
    public Object getDateOfBirth() {
        return dateOfBirth;
    }

    /**
     *
     * @param dateOfBirth
     * The date_of_birth
     */
    public void setDateOfBirth(Object dateOfBirth) {
        this.dateOfBirth = dateOfBirth;
    }

    /**
     *
     * @return
     * The maritalStatus
     */
    public Object getMaritalStatus() {
        return maritalStatus;
    }

    /**
     *
     * @param maritalStatus
     * The marital_status
     */
    public void setMaritalStatus(Object maritalStatus) {
        this.maritalStatus = maritalStatus;
    }

    /**
     *
     * @return
     * The childrenCount
     */
    public Object getChildrenCount() {
        // Returns the parsed value as it is. Convert it through Number, not a cast to Integer.
        return childrenCount;
    }

    /**
     *
     * @param childrenCount
     * The children_count
     */
    public void setChildrenCount(Object childrenCount) {
        this.childrenCount = childrenCount;
    }

    /**
     *
     * @return
     * The fPrefix
     */
    public Object getFPrefix() {
        return fPrefix;
    }

    /**
     *
     * @param fPrefix
     * The f_prefix
     */
    public void setFPrefix(Object fPrefix) {
        this.fPrefix = fPrefix;
    }

    /**
     *
     * @return
     * The fatherName
     */
    public Object getFatherName() {
        return fatherName;
    }

    /**
     *
     * @param fatherName
     * The father_name
     */
    public void setFatherName(Object fatherName) {
        this.fatherName = fatherName;
    }

    /**
     *
     * @return
     * The mPrefix
     */
    public Object getMPrefix() {
        return mPrefix;
    }

    /**
     *
     * @param mPrefix
     * The m_prefix
     */
    public void setMPrefix(Object mPrefix) {
        this.mPrefix = mPrefix;
    }

    /**
     *
     * @return
     * The motherName
     */
    public Object getMotherName() {
        return motherName;
    }

    /**
     *
     * @param motherName
     * The mother_name
     */
    public void setMotherName(Object motherName) {
        this.motherName = motherName;
    }

    /**
     *
     * @return
     * The hPrifix
     */
    public Object getHPrifix() {
        return hPrifix;
    }

    /**
     *
     * @param hPrifix
     * The h_prifix
     */
    public void setHPrifix(Object hPrifix) {
        this.hPrifix = hPrifix;
    }

    /**
     *
     * @return
     * The husbandName
     */
    public Object getHusbandName() {
        return husbandName;
    }

    /**
     *
     * @param husbandName
     * The husband_name
     */
    public void setHusbandName(Object husbandName) {
        this.husbandName = husbandName;
    }

    /**
     *
     * @return
     * The bloodGroup
     */
    public Object getBloodGroup() {
        return bloodGroup;
    }

    /**
     *
     * @param bloodGroup
     * The blood_group
     */
    public void setBloodGroup(Object bloodGroup) {
        this.bloodGroup = bloodGroup;
    }

    /**
     *
     * @return
     * The localAddressLine1
     */
    public Object getLocalAddressLine1() {
        return localAddressLine1;
    }

    /**
     *
     * @param localAddressLine1
     * The local_address_line1
     */
    public void setLocalAddressLine1(Object localAddressLine1) {
        this.localAddressLine1 = localAddressLine1;
    }

    /**
     *
     * @return
     * The localAddressLine2
     */
    public Object getLocalAddressLine2() {
        return localAddressLine2;
    }

    /**
     *
     * @param localAddressLine2
     * The local_address_line2
     */
    public void setLocalAddressLine2(Object localAddressLine2) {
        this.localAddressLine2 = localAddressLine2;
    }

    /**
     *
     * @return
     * The localCity
     */
    public Object getLocalCity() {
        return localCity;
    }

    /**
     *
     * @param localCity
     * The local_city
     */
    public void setLocalCity(Object localCity) {
        this.localCity = localCity;
    }

    /**
     *
     * @return
     * The localState
     */
    public Object getLocalState() {
        return localState;
    }

    /**
     *
     * @param localState
     * The local_state
     */
    public void setLocalState(Object localState) {
        this.localState = localState;
    }

    /**
     *
     * @return
     * The localPinCode
     */
    public Object getLocalPinCode() {
        return localPinCode;
    }

    /**
     *
     * @param localPinCode
     * The local_pin_code
     */
    public void setLocalPinCode(Object localPinCode) {
        this.localPinCode = localPinCode;
    }

    /**
     *
     * @return
     * The nationalityId
     */
    public Object getNationalityId() {
        return nationalityId;
    }

    /**
     *
     * @param nationalityId
     * The nationality_id
     */
    public void setNationalityId(Object nationalityId) {
        this.nationalityId = nationalityId;
    }

    /**
     *
     * @return
     * The nationalityType
     */
    public Object getNationalityType() {
        return nationalityType;
    }

    /**
     *
     * @param nationalityType
     * The nationality_type
     */
    public void setNationalityType(Object nationalityType) {
        this.nationalityType = nationalityType;
    }

    /**
     *
     * @return
     * The religion
     */
    public Object getReligion() {
        return religion;
    }

    /**
     *
     * @param religion
     * The religion
     */
    public void setReligion(Object religion) {
        this.religion = religion;
    }

    /**
     *
     * @return
     * The casteId
     */
    public String getCasteId() {
        return casteId;
    }

    /**
     *
     * @param casteId
     * The caste_id
     */
    public void setCasteId(String casteId) {
        this.casteId = casteId;
    }

    /**
     *
     * @return
     * The birthPlace
     */
    public Object getBirthPlace() {
        return birthPlace;
    }

    /**
     *
     * @param birthPlace
     * The birth_place
     */
    public void setBirthPlace(Object birthPlace) {
        this.birthPlace = birthPlace;
    }

    /**
     *
     * @return
     * The domstate
     */
    public Object getDomstate() {
        return domstate;
    }

    /**
     *
     * @param domstate
     * The domstate
     */
    public void setDomstate(Object domstate) {
        this.domstate = domstate;
    }

    /**
     *
     * @return
     * The homeAddressLine1
     */
    public Object getHomeAddressLine1() {
        return homeAddressLine1;
    }

    /**
     *
     * @param homeAddressLine1
     * The home_address_line1
     */
    public void setHomeAddressLine1(Object homeAddressLine1) {
        this.homeAddressLine1 = homeAddressLine1;
    }

    /**
     *
     * @return
     * The homeAddressLine2
     */
    public Object getHomeAddressLine2() {
        return homeAddressLine2;
    }

    /**
     *
     * @param homeAddressLine2
     * The home_address_line2
     */
    public void setHomeAddressLine2(Object homeAddressLine2) {
        this.homeAddressLine2 = homeAddressLine2;
    }

    /**
     *
     * @return
     * The homeCity
     */
    public Object getHomeCity() {
        return homeCity;
    }

    /**
     *
     * @param homeCity
     * The home_city
     */
    public void setHomeCity(Object homeCity) {
        this.homeCity = homeCity;
    }

    /**
     *
     * @return
     * The homeState
     */
    public Object getHomeState() {
        return homeState;
    }

    /**
     *
     * @param homeState
     * The home_state
     */
    public void setHomeState(Object homeState) {
        this.homeState = homeState;
    }

    /**
     *
     * @return
     * The homeCountryId
     */
    public Object getHomeCountryId() {
        return homeCountryId;
    }

    /**
     *
     * @param homeCountryId
     * The home_country_id
     */
    public void setHomeCountryId(Object homeCountryId) {
        this.homeCountryId = homeCountryId;
    }

    /**
     *
     * @return
     * The embassyName
     */
    public Object getEmbassyName() {
        return embassyName;
    }

    /**
     *
     * @param embassyName
     * The embassy_name
     */
    public void setEmbassyName(Object embassyName) {
        this.embassyName = embassyName;
    }

    /**
     *
     * @return
     * The visaIssdate
     */
    public Object getVisaIssdate() {
        return visaIssdate;
    }

    /**
     *
     * @param visaIssdate
     * The visa_issdate
     */
    public void setVisaIssdate(Object visaIssdate) {
        this.visaIssdate = visaIssdate;
    }

    /**
     *
     * @return
     * The visaValidity
     */
    public Object getVisaValidity() {
        return visaValidity;
    }

    /**
     *
     * @param visaValidity
     * The visa_validity
     */
    public void setVisaValidity(Object visaValidity) {
        this.visaValidity = visaValidity;
    }

    /**
     *
     * @return
     * The visaNo
     */
    public Object getVisaNo() {
        return visaNo;
    }

    /**
     *
     * @param visaNo
     * The visa_no
     */
    public void setVisaNo(Object visaNo) {
        this.visaNo = visaNo;
    }

    /**
     *
     * @return
     * The homePinCode
     */
    public Object getHomePinCode() {
        return homePinCode;
    }

    /**
     *
     * @param homePinCode
     * The home_pin_code
     */
    public void setHomePinCode(Object homePinCode) {
        this.homePinCode = homePinCode;
    }

    /**
     *
     * @return
     * The passportNo
     */
    public Object getPassportNo() {
        return passportNo;
    }

    /**
     *
     * @param passportNo
     * The passport_no
     */
    public void setPassportNo(Object passportNo) {
        this.passportNo = passportNo;
    }

    /**
     *
     * @return
     * The passportExpDate
     */
    public Object getPassportExpDate() {
        return passportExpDate;
    }

    /**
     *
     * @param passportExpDate
     * The passport_exp_date
     */
    public void setPassportExpDate(Object passportExpDate) {
        this.passportExpDate = passportExpDate;
    }

    /**
     *
     * @return
     * The officeAddressLine1
     */
    public Object getOfficeAddressLine1() {
        return officeAddressLine1;
    }

    /**
     *
     * @param officeAddressLine1
     * The office_address_line1
     */
    public void setOfficeAddressLine1(Object officeAddressLine1) {
        this.officeAddressLine1 = officeAddressLine1;
    }

    /**
     *
     * @return
     * The officeAddressLine2
     */
    public Object getOfficeAddressLine2() {
        return officeAddressLine2;
    }

    /**
     *
     * @param officeAddressLine2
     * The office_address_line2
     */
    public void setOfficeAddressLine2(Object officeAddressLine2) {
        this.officeAddressLine2 = officeAddressLine2;
    }

    /**
     *
     * @return
     * The officeCity
     */
    public Object getOfficeCity() {
        return officeCity;
    }

    /**
     *
     * @param officeCity
     * The office_city
     */
    public void setOfficeCity(Object officeCity) {
        this.officeCity = officeCity;
    }

    /**
     *
     * @return
     * The officeState
     */
    public Object getOfficeState() {
        return officeState;
    }

    /**
     *
     * @param officeState
     * The office_state
     */
    public void setOfficeState(Object officeState) {
        this.officeState = officeState;
    }

    /**
     *
     * @return
     * The officeCountryId
     */
    public Object getOfficeCountryId() {
        return officeCountryId;
    }

    /**
     *
     * @param officeCountryId
     * The office_country_id
     */
    public void setOfficeCountryId(Object officeCountryId) {
        this.officeCountryId = officeCountryId;
    }

    /**
     *
     * @return
     * The officePinCode
     */
    public Object getOfficePinCode() {
        return officePinCode;
    }

    /**
     *
     * @param officePinCode
     * The office_pin_code
     */
    public void setOfficePinCode(Object officePinCode) {
        this.officePinCode = officePinCode;
    }

    /**
     *
     * @return
     * The officePhone1
     */
    public Object getOfficePhone1() {
        return officePhone1;
    }

    /**
     *
     * @param officePhone1
     * The office_phone1
     */
    public void setOfficePhone1(Object officePhone1) {
        this.officePhone1 = officePhone1;
    }

    /**
     *
     * @return
     * The officePhone2
     */
    public Object getOfficePhone2() {
        return officePhone2;
    }

    /**
     *
     * @param officePhone2
     * The office_phone2
     */
    public void setOfficePhone2(Object officePhone2) {
        this.officePhone2 = officePhone2;
    }

    /**
     *
     * @return
     * The mobilePhone
     */
    public Object getMobilePhone() {
        return mobilePhone;
    }

    /**
     *
     * @param mobilePhone
     * The mobile_phone
     */
    public void setMobilePhone(Object mobilePhone) {
        this.mobilePhone = mobilePhone;
    }

    /**
     *
     * @return
     * The homePhone
     */
    public Object getHomePhone() {
        return homePhone;
    }

    /**
     *
     * @param homePhone
     * The home_phone
     */
    public void setHomePhone(Object homePhone) {
        this.homePhone = homePhone;
    }

    /**
     *
     * @return
     * The email
     */
    public Object getEmail() {
        return email;
    }

    /**
     *
     * @param email
     * The email
     */
    public void setEmail(Object email) {
        this.email = email;
    }

    /**
     *
     * @return
     * The offcialEmail
     */
    public Object getOffcialEmail() {
        return offcialEmail;
    }

    /**
     *
     * @param offcialEmail
     * The offcial_email
     */
    public void setOffcialEmail(Object offcialEmail) {
        this.offcialEmail = offcialEmail;
    }

    /**
     *
     * @return
     * The fax
     */
    public Object getFax() {
        return fax;
    }

    /**
     *
     * @param fax
     * The fax
     */
    public void setFax(Object fax) {
        this.fax = fax;
    }

    /**
     *
     * @return
     * The photoFileName
     */
    public Object getPhotoFileName() {
        return photoFileName;
    }

    /**
     *
     * @param photoFileName
     * The photo_file_name
     */
    public void setPhotoFileName(Object photoFileName) {
        this.photoFileName = photoFileName;
    }

    /**
     *
     * @return
     * The photoContentType
     */
    public Object getPhotoContentType() {
        return photoContentType;
    }

    /**
     *
     * @param photoContentType
     * The photo_content_type
     */
    public void setPhotoContentType(Object photoContentType) {
        this.photoContentType = photoContentType;
    }

    /**
     *
     * @return
     * The photoData
     */
    public Object getPhotoData() {
        // Returns the stored reference, so a large value is not duplicated when this getter is
        // called.
        return photoData;
    }

    /**
     *
     * @param photoData
     * The photo_data
     */
    public void setPhotoData(Object photoData) {
        // Replacing the data does not update photo_file_name, photo_content_type or
        // photo_file_size.
        this.photoData = photoData;
    }

    /**
     *
     * @return
     * The createdAt
     */
    public String getCreatedAt() {
        return createdAt;
    }

    /**
     *
     * @param createdAt
     * The created_at
     */
    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }

    /**
     *
     * @return
     * The updatedAt
     */
    public Object getUpdatedAt() {
        return updatedAt;
    }

    /**
     *
     * @param updatedAt
     * The updated_at
     */
    public void setUpdatedAt(Object updatedAt) {
        this.updatedAt = updatedAt;
    }

    /**
     *
     * @return
     * The photoFileSize
     */
    public Object getPhotoFileSize() {
        return photoFileSize;
    }

    /**
     *
     * @param photoFileSize
     * The photo_file_size
     */
    public void setPhotoFileSize(Object photoFileSize) {
        this.photoFileSize = photoFileSize;
    }

    /**
     *
     * @return
     * The userId
     */
    public String getUserId() {
        return userId;
    }

    /**
     *
     * @param userId
     * The user_id
     */
    public void setUserId(String userId) {
        this.userId = userId;
    }

    /**
     *
     * @return
     * The libraryCard
     */
    public Object getLibraryCard() {
        return libraryCard;
    }

    /**
     *
     * @param libraryCard
     * The library_card
     */
    public void setLibraryCard(Object libraryCard) {
        this.libraryCard = libraryCard;
    }

    /**
     *
     * @return
     * The biometricId
     */
    public Object getBiometricId() {
        return biometricId;
    }

    /**
     *
     * @param biometricId
     * The biometric_id
     */
    public void setBiometricId(Object biometricId) {
        this.biometricId = biometricId;
    }

    /**
     *
     * @return
     * The bioCardNumber
     */
    public Object getBioCardNumber() {
        return bioCardNumber;
    }

    /**
     *
     * @param bioCardNumber
     * The bio_card_number
     */
    public void setBioCardNumber(Object bioCardNumber) {
        this.bioCardNumber = bioCardNumber;
    }

    /**
     *
     * @return
     * The reportingMng
     */
    public Object getReportingMng() {
        return reportingMng;
    }

    /**
     *
     * @param reportingMng
     * The reporting_mng
     */
    public void setReportingMng(Object reportingMng) {
        this.reportingMng = reportingMng;
    }

    /**
     *
     * @return
     * The leaveStatus
     */
    public String getLeaveStatus() {
        return leaveStatus;
    }

    /**
     *
     * @param leaveStatus
     * The leave_status
     */
    public void setLeaveStatus(String leaveStatus) {
        this.leaveStatus = leaveStatus;
    }

    /**
     *
     * @return
     * The remark
     */
    public Object getRemark() {
        return remark;
    }

    /**
     *
     * @param remark
     * The remark
     */
    public void setRemark(Object remark) {
        this.remark = remark;
    }

    /**
     *
     * @return
     * The wishes
     */
    public Object getWishes() {
        return wishes;
    }

    /**
     *
     * @param wishes
     * The wishes
     */
    public void setWishes(Object wishes) {
        this.wishes = wishes;
    }

    /**
     *
     * @return
     * The isDeleted
     */
    public String getIsDeleted() {
        // The value is only as read from the JSON. This class never filters out records by it.
        return isDeleted;
    }

    /**
     *
     * @param isDeleted
     * The is_deleted
     */
    public void setIsDeleted(String isDeleted) {
        this.isDeleted = isDeleted;
    }

    /**
     *
     * @return
     * The leaveDate
     */
    public String getLeaveDate() {
        return leaveDate;
    }

    /**
     *
     * @param leaveDate
     * The leave_date
     */
    public void setLeaveDate(String leaveDate) {
        this.leaveDate = leaveDate;
    }

    /**
     *
     * @return
     * The companyId
     */
    public String getCompanyId() {
        return companyId;
    }

    /**
     *
     * @param companyId
     * The company_id
     */
    public void setCompanyId(String companyId) {
        this.companyId = companyId;
    }

    /**
     *
     * @return
     * The pushNotifyId
     */
    public Object getPushNotifyId() {
        return pushNotifyId;
    }

    /**
     *
     * @param pushNotifyId
     * The push_notify_id
     */
    public void setPushNotifyId(Object pushNotifyId) {
        this.pushNotifyId = pushNotifyId;
    }

    /**
     *
     * @return
     * The mobIemiNumber
     */
    public Object getMobIemiNumber() {
        // Returns whatever type Gson produced for the last key in the record, or null if the key
        // was absent.
        return mobIemiNumber;
    }

    /**
     *
     * @param mobIemiNumber
     * The mob_iemi_number
     */
    public void setMobIemiNumber(Object mobIemiNumber) {
        // The setter keeps the reference it is given. A mutable object passed in and later changed
        // by the caller will show that change here and in any later serialization.
        this.mobIemiNumber = mobIemiNumber;
    }

}
