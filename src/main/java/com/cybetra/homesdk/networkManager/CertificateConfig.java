/*
 * Holds where a certificate file is, its name and type, and an optional user password, and lets
 * the whole set travel between Android components as a Parcelable. writeToParcel and the Parcel
 * constructor must keep the same field order: path, name, type as an int, then password.
 */
package com.cybetra.homesdk.networkManager;

import android.os.Parcel;
import android.os.Parcelable;

public class CertificateConfig implements Parcelable {

  private String certPath;
  private String certName;
  private CertificateType certType;
  private String userCertPwd;

  //Constructor
  public CertificateConfig(String certPath, String certName, CertificateType certType) {
    this.certPath = certPath;
    this.certName = certName;
    this.certType = certType;
  }

  public String getCertPath() {
    return certPath;
  }

  public void setCertPath(String certPath) {
    this.certPath = certPath;
  }

  public String getCertName() {
    return certName;
  }

  public void setCertName(String certName) {
    this.certName = certName;
  }

  public CertificateType getCertType() {
    return certType;
  }

  public void setCertType(CertificateType certType) {
    this.certType = certType;
  }

  public String getUserCertPwd() {
    return userCertPwd;
  }

  public void setUserCertPwd(String userCertPwd) {
    this.userCertPwd = userCertPwd;
  }

  @Override
  public String toString() {
    return "CertificateConfig{" +
            "certPath='" + certPath + '\'' +
            ", certName='" + certName + '\'' +
            ", certType=" + certType +
            ", userCertPwd=" + (userCertPwd == null ? "null" : "'***'") +
            '}';
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeString(this.certPath);
    dest.writeString(this.certName);
    // The enum travels as its ordinal, with -1 standing for a null type, so both sides must agree
    // on the order of the CertificateType constants.
    dest.writeInt(this.certType == null ? -1 : this.certType.ordinal());
    dest.writeString(this.userCertPwd);
  }

  /**
   * Reads fields in exactly the order writeToParcel wrote them; reading one out of order would
   * shift every later value.
   */
  protected CertificateConfig(Parcel in) {
    this.certPath = in.readString();
    this.certName = in.readString();
    int tmpCertType = in.readInt();
    // Reverses the ordinal encoding: -1 gives null, and any other value indexes
    // CertificateType.values(), e.g. 1 gives the second constant.
    this.certType = tmpCertType == -1 ? null : CertificateType.values()[tmpCertType];
    this.userCertPwd = in.readString();
  }

  /**
   * Used by the Android framework to rebuild instances from a Parcel and to size typed arrays.
   */
  public static final Parcelable.Creator<CertificateConfig> CREATOR = new Parcelable.Creator<CertificateConfig>() {
    @Override
    public CertificateConfig createFromParcel(Parcel source) {
      return new CertificateConfig(source);
    }

    @Override
    public CertificateConfig[] newArray(int size) {
      return new CertificateConfig[size];
    }
  };
}
