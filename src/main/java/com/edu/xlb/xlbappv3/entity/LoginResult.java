/*
 * Holds four pieces of login data side by side: a user record, a family record, a list of class
 * records and a list of student records. Each is set and read through a plain setter/getter pair
 * with no checks or defaults.
 */
package com.edu.xlb.xlbappv3.entity;

import java.io.Serializable;
import java.util.List;

public class LoginResult  implements Serializable {

	/**
	 * Both list fields start null. The setters store the list reference they are given, not a
	 * copy, so later changes to that list show through the getters.
	 */
	private List<ClassInfoEntity> ClassInfo;
	private FamilyInfoEntity FamilyInfo;
	private UserInfoEntity UserInfo;
	private List<StudentEntity> Student;

	public void setUserInfo(UserInfoEntity UserInfo) {
		this.UserInfo = UserInfo;
	}

	public void setFamilyInfo(FamilyInfoEntity FamilyInfo) {
		this.FamilyInfo = FamilyInfo;
	}

	public void setClassInfo(List<ClassInfoEntity> ClassInfo) {
		this.ClassInfo = ClassInfo;
	}

	public void setStudent(List<StudentEntity> Student) {
		this.Student = Student;
	}

	public UserInfoEntity getUserInfo() {
		return UserInfo;
	}

	public FamilyInfoEntity getFamilyInfo() {
		return FamilyInfo;
	}

	public List<ClassInfoEntity> getClassInfo() {
		return ClassInfo;
	}

	public List<StudentEntity> getStudent() {
		return Student;
	}

}
