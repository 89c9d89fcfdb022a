/*
 * Holds one staff member's profile as plain text fields, with a getter and a setter for each
 * field. No constructor is declared and no field is computed from another. Every value therefore
 * starts as null and changes only when its own setter is called. Amounts, dates, leave figures and
 * flags are all kept as String, so any parsing or checking falls to the code that fills or reads
 * the object.
 */
package school.management.nepa.models;

public class StaffProfileModel {
    /**
     * Every field has the String type and defaults to null. The declaration order here does not
     * match the order of the accessors below.
     */
    private String id, status, userId, grade, mess, empCode, empResumeNo, empName, empFatherName,
            empMotherName, empBirthDate, empGender, empJoiningDate, empDesignation, empDept, empDeptBranch,
            empMobileNo, empPhoneNo, empCity, empPaymentMode, empType, empJobType, empBasicSalary,
            empRefNo, empAddress, empBankName, empAcNo, employeeDa, employeeHra, employeeCa,
            employeeTa, employeeExtraAllow, employeeTotalSalary, empLeaveCL, empLeaveDL, empLeaveEL,
            empLeaveML, empLeaveSemBreak, empLeaveExtraLeave, employeeTax, empGrossSalary, empPfNo,
            empEsiNo, empPanNo, file1, advanceFor, advanceAmount, receiptNo, advanceDate,
            designationId, timeStamp, time, empQualification, empRemark ,contractDuration
            ,empPercentage ,empUnivercityName,empExperience,empLibrary,userLogin,userPass,empIfscCode,empAadharNo,
            stuMaritalStatus,subject,trained,category,payScale,relation,uan;

    /**
     * Returns the stored value unchanged. Like every getter in this class, it gives null until the
     * matching setter has run.
     */
    public String getId() {
        return id;
    }

    /**
     * Stores the given reference with no check, so null or an empty string replaces any earlier
     * value. Every setter below behaves the same way.
     */
    public void setId(String id) {
        this.id = id;
    }

    /**
     * The Pf, Esi and Pan numbers are kept as text, so leading zeros and letters stay exactly as
     * given.
     */
    public String getEmpPfNo() {
        return empPfNo;
    }

    public void setEmpPfNo(String empPfNo) {
        this.empPfNo = empPfNo;
    }

    public String getEmpEsiNo() {
        return empEsiNo;
    }

    public void setEmpEsiNo(String empEsiNo) {
        this.empEsiNo = empEsiNo;
    }

    public String getEmpPanNo() {
        return empPanNo;
    }

    public void setEmpPanNo(String empPanNo) {
        this.empPanNo = empPanNo;
    }

    public String getEmpCode() {
        return empCode;
    }

    public void setEmpCode(String empCode) {
        this.empCode = empCode;
    }

    public String getEmpResumeNo() {
        return empResumeNo;
    }

    public void setEmpResumeNo(String empResumeNo) {
        this.empResumeNo = empResumeNo;
    }

    public String getEmpName() {
        return empName;
    }

    public void setEmpName(String empName) {
        this.empName = empName;
    }

    public String getEmpFatherName() {
        return empFatherName;
    }

    public void setEmpFatherName(String empFatherName) {
        this.empFatherName = empFatherName;
    }

    public String getEmpMotherName() {
        return empMotherName;
    }

    public void setEmpMotherName(String empMotherName) {
        this.empMotherName = empMotherName;
    }

    /**
     * Birth and joining dates are unparsed text. No format is checked, so any string is accepted.
     */
    public String getEmpBirthDate() {
        return empBirthDate;
    }

    public void setEmpBirthDate(String empBirthDate) {
        this.empBirthDate = empBirthDate;
    }

    public String getEmpGender() {
        return empGender;
    }

    public void setEmpGender(String empGender) {
        this.empGender = empGender;
    }

    /**
     * file1 holds whatever string is set. This class never reads or checks its contents.
     */
    public String getFile1() {
        return file1;
    }

    public void setFile1(String file1) {
        this.file1 = file1;
    }

    public String getEmpJoiningDate() {
        return empJoiningDate;
    }

    public void setEmpJoiningDate(String empJoiningDate) {
        this.empJoiningDate = empJoiningDate;
    }

    public String getEmpDesignation() {
        return empDesignation;
    }

    public void setEmpDesignation(String empDesignation) {
        this.empDesignation = empDesignation;
    }

    public String getEmpDeptBranch() {
        return empDeptBranch;
    }

    public void setEmpDeptBranch(String empDeptBranch) {
        this.empDeptBranch = empDeptBranch;
    }

    public String getEmpMobileNo() {
        return empMobileNo;
    }

    public void setEmpMobileNo(String empMobileNo) {
        this.empMobileNo = empMobileNo;
    }

    public String getEmpPhoneNo() {
        return empPhoneNo;
    }

    public void setEmpPhoneNo(String empPhoneNo) {
        this.empPhoneNo = empPhoneNo;
    }

    public String getEmpCity() {
        return empCity;
    }

    public void setEmpCity(String empCity) {
        this.empCity = empCity;
    }

    public String getEmpPaymentMode() {
        return empPaymentMode;
    }

    public void setEmpPaymentMode(String empPaymentMode) {
        this.empPaymentMode = empPaymentMode;
    }

    public String getEmpType() {
        return empType;
    }

    public void setEmpType(String empType) {
        this.empType = empType;
    }

    public String getEmpJobType() {
        return empJobType;
    }

    public void setEmpJobType(String empJobType) {
        this.empJobType = empJobType;
    }

    /**
     * Basic salary is stored on its own. Setting it does not change the allowance, total or gross
     * fields.
     */
    public String getEmpBasicSalary() {
        return empBasicSalary;
    }

    public void setEmpBasicSalary(String empBasicSalary) {
        this.empBasicSalary = empBasicSalary;
    }

    public String getEmpRefNo() {
        return empRefNo;
    }

    public void setEmpRefNo(String empRefNo) {
        this.empRefNo = empRefNo;
    }

    public String getEmpAddress() {
        return empAddress;
    }

    public void setEmpAddress(String empAddress) {
        this.empAddress = empAddress;
    }

    public String getEmpBankName() {
        return empBankName;
    }

    public void setEmpBankName(String empBankName) {
        this.empBankName = empBankName;
    }

    public String getEmpAcNo() {
        return empAcNo;
    }

    public void setEmpAcNo(String empAcNo) {
        this.empAcNo = empAcNo;
    }

    /**
     * employeeDa, employeeHra, employeeCa, employeeTa and employeeExtraAllow are independent
     * strings, and nothing here adds them together.
     */
    public String getEmployeeDa() {
        return employeeDa;
    }

    public void setEmployeeDa(String employeeDa) {
        this.employeeDa = employeeDa;
    }

    public String getEmployeeHra() {
        return employeeHra;
    }

    public void setEmployeeHra(String employeeHra) {
        this.employeeHra = employeeHra;
    }

    public String getEmployeeCa() {
        return employeeCa;
    }

    public void setEmployeeCa(String employeeCa) {
        this.employeeCa = employeeCa;
    }

    public String getEmployeeTa() {
        return employeeTa;
    }

    public void setEmployeeTa(String employeeTa) {
        this.employeeTa = employeeTa;
    }

    public String getEmployeeExtraAllow() {
        return employeeExtraAllow;
    }

    public void setEmployeeExtraAllow(String employeeExtraAllow) {
        this.employeeExtraAllow = employeeExtraAllow;
    }

    /**
     * Total salary is whatever value was last set, not a sum of the basic and allowance fields.
     * Keeping these fields consistent is left to the code that fills them.
     */
    public String getEmployeeTotalSalary() {
        return employeeTotalSalary;
    }

    public void setEmployeeTotalSalary(String employeeTotalSalary) {
        this.employeeTotalSalary = employeeTotalSalary;
    }

    /**
     * Each leave field is a separate string, and the class keeps no combined balance.
     */
    public String getEmpLeaveCL() {
        return empLeaveCL;
    }

    public void setEmpLeaveCL(String empLeaveCL) {
        this.empLeaveCL = empLeaveCL;
    }

    public String getEmpLeaveEL() {
        return empLeaveEL;
    }

    public void setEmpLeaveEL(String empLeaveEL) {
        this.empLeaveEL = empLeaveEL;
    }

    public String getEmpLeaveML() {
        return empLeaveML;
    }

    public void setEmpLeaveML(String empLeaveML) {
        this.empLeaveML = empLeaveML;
    }

    public String getEmpLeaveSemBreak() {
        return empLeaveSemBreak;
    }

    public void setEmpLeaveSemBreak(String empLeaveSemBreak) {
        this.empLeaveSemBreak = empLeaveSemBreak;
    }

    public String getEmpLeaveExtraLeave() {
        return empLeaveExtraLeave;
    }

    public void setEmpLeaveExtraLeave(String empLeaveExtraLeave) {
        this.empLeaveExtraLeave = empLeaveExtraLeave;
    }

    public String getEmpLeaveDL() {
        return empLeaveDL;
    }

    public void setEmpLeaveDL(String empLeaveDL) {
        this.empLeaveDL = empLeaveDL;
    }

    /**
     * Tax and gross salary are also stored as given. Gross is not recalculated when tax or basic
     * salary changes.
     */
    public String getEmployeeTax() {
        return employeeTax;
    }

    public void setEmployeeTax(String employeeTax) {
        this.employeeTax = employeeTax;
    }

    public String getEmpGrossSalary() {
        return empGrossSalary;
    }

    public void setEmpGrossSalary(String empGrossSalary) {
        this.empGrossSalary = empGrossSalary;
    }

    /**
     * The four advance fields are set independently, so an amount can be stored without a date or
     * a receipt number.
     */
    public String getAdvanceFor() {
        return advanceFor;
    }

    public void setAdvanceFor(String advanceFor) {
        this.advanceFor = advanceFor;
    }

    public String getAdvanceAmount() {
        return advanceAmount;
    }

    public void setAdvanceAmount(String advanceAmount) {
        this.advanceAmount = advanceAmount;
    }

    public String getReceiptNo() {
        return receiptNo;
    }

    public void setReceiptNo(String receiptNo) {
        this.receiptNo = receiptNo;
    }

    public String getAdvanceDate() {
        return advanceDate;
    }

    public void setAdvanceDate(String advanceDate) {
        this.advanceDate = advanceDate;
    }

    /**
     * timeStamp and time are separate strings, and neither is filled in automatically.
     */
    public String getTimeStamp() {
        return timeStamp;
    }

    public void setTimeStamp(String timeStamp) {
        this.timeStamp = timeStamp;
    }

    public String getDesignationId() {
        return designationId;
    }

    public void setDesignationId(String designationId) {
        this.designationId = designationId;
    }

    public String getEmpQualification() {
        return empQualification;
    }

    public void setEmpQualification(String empQualification) {
        this.empQualification = empQualification;
    }

    public String getEmpRemark() {
        return empRemark;
    }

    public void setEmpRemark(String empRemark) {
        this.empRemark = empRemark;
    }

    public String getContractDuration() {
        return contractDuration;
    }

    public void setContractDuration(String contractDuration) {
        this.contractDuration = contractDuration;
    }

    /**
     * Percentage is text, so a value such as 72.5 is stored exactly as the string passed in, with
     * no range check.
     */
    public String getEmpPercentage() {
        return empPercentage;
    }

    public void setEmpPercentage(String empPercentage) {
        this.empPercentage = empPercentage;
    }

    public String getEmpUnivercityName() {
        return empUnivercityName;
    }

    public void setEmpUnivercityName(String empUnivercityName) {
        this.empUnivercityName = empUnivercityName;
    }

    public String getEmpExperience() {
        return empExperience;
    }

    public void setEmpExperience(String empExperience) {
        this.empExperience = empExperience;
    }

    public String getEmpLibrary() {
        return empLibrary;
    }

    public void setEmpLibrary(String empLibrary) {
        this.empLibrary = empLibrary;
    }

    /**
     * status, userId, mess and grade have no fixed set of values here, and any string is accepted.
     */
    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getEmpDept() {
        return empDept;
    }

    public void setEmpDept(String empDept) {
        this.empDept = empDept;
    }

    public String getMess() {
        return mess;
    }

    public void setMess(String mess) {
        this.mess = mess;
    }

    public String getGrade() {
        return grade;
    }

    public void setGrade(String grade) {
        this.grade = grade;
    }

    /**
     * userLogin and userPass are held like every other field: plain strings that their getters
     * return unchanged.
     */
    public String getUserLogin() {
        return userLogin;
    }

    public void setUserLogin(String userLogin) {
        this.userLogin = userLogin;
    }

    public String getUserPass() {
        return userPass;
    }

    public void setUserPass(String userPass) {
        this.userPass = userPass;
    }

    public String getEmpIfscCode() {
        return empIfscCode;
    }

    public void setEmpIfscCode(String empIfscCode) {
        this.empIfscCode = empIfscCode;
    }

    /**
     * Aadhar and IFSC values get no format check, and the setter takes any string.
     */
    public String getEmpAadharNo() {
        return empAadharNo;
    }

    public void setEmpAadharNo(String empAadharNo) {
        this.empAadharNo = empAadharNo;
    }

    public String getStuMaritalStatus() {
        return stuMaritalStatus;
    }

    public void setStuMaritalStatus(String stuMaritalStatus) {
        this.stuMaritalStatus = stuMaritalStatus;
    }

    public String getRelation() {
        return relation;
    }

    public void setRelation(String relation) {
        this.relation = relation;
    }

    public String getPayScale() {
        return payScale;
    }

    public void setPayScale(String payScale) {
        this.payScale = payScale;
    }

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    /**
     * trained is a String, not a boolean, so it holds whatever text was set. relation, payScale,
     * subject and category are likewise unchecked.
     */
    public String getTrained() {
        return trained;
    }

    public void setTrained(String trained) {
        this.trained = trained;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    /**
     * uan reads null until setUan is called, like every other field in the class.
     */
    public String getUan() {
        return uan;
    }

    public void setUan(String uan) {
        this.uan = uan;
    }
}
