/*
 * Holds connection settings (url, port, alias, username, password) and a certificate file path,
 * together with the text read from that file, and passes them on as a Parcelable. certData is
 * derived state. The six-argument constructor and setCertificateFilePath fill it by reading the
 * file through getFileData, while setCertData overwrites it directly. The empty constructor leaves
 * every field null. writeToParcel and the Parcel constructor share one seven-field order.
 */
package com.cybetra.homesdk.networkManager;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.cybetra.homesdk.common.PrintLog;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;

public class ESTConfig implements Parcelable {

    private String url;
    private String port;
    private String alias;
    private String estUsername;
    private String estPassword;
    private String certificateFilePath;
    private String certData;

    public ESTConfig(){

    }
    public ESTConfig(String url, String port, String estUsername, String estPassword, String alias, String certificateFilePath){
        this.url = url;
        this.estUsername = estUsername;
        this.estPassword = estPassword;
        this.port = port;
        this.certificateFilePath = certificateFilePath;
        this.alias = alias;
        // Reads the file only when a path is given; otherwise certData stays null, whereas
        // setCertificateFilePath with an empty path stores "" instead.
        if (!TextUtils.isEmpty(certificateFilePath)) {
            this.certData = getFileData(certificateFilePath);
        }
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getPort() {
        return port;
    }

    public void setPort(String port) {
        this.port = port;
    }

    public String getAlias() {
        return alias;
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }

    public String getEstUsername() {
        return estUsername;
    }

    public void setEstUsername(String estUsername) {
        this.estUsername = estUsername;
    }

    public String getEstPassword() {
        return estPassword;
    }

    public void setEstPassword(String estPassword) {
        this.estPassword = estPassword;
    }

    public String getCertificateFilePath() {
        return certificateFilePath;
    }

    public void setCertificateFilePath(String certificateFilePath) {
        this.certificateFilePath = certificateFilePath;
        //update certData
        setCertData(getFileData(certificateFilePath));
    }

    public String getCertData() {
        return certData;
    }

    public void setCertData(String certData) {
        this.certData = certData;
    }

    /**
     * Joins the file's lines into one string, each prefixed by a newline, and returns "" for an
     * empty path, a missing file or a read error, printing the stack trace rather than throwing.
     */
    private String getFileData(String certFilePath) {
        String readData = "";
        FileInputStream certdatafile = null;
        try {
            if (!TextUtils.isEmpty(certFilePath)) {
                File file = new File(certFilePath);
                certdatafile = new FileInputStream(file);
                InputStreamReader inputStreamReader = new InputStreamReader(certdatafile);
                BufferedReader bufferedReader = new BufferedReader(inputStreamReader);
                StringBuilder stringBuilder = new StringBuilder();
                String receiveString;
                while ((receiveString = bufferedReader.readLine()) != null) {
                    // The newline goes before each line, so a file with lines A and B yields
                    // "\nA\nB", with a leading newline and no trailing one.
                    stringBuilder.append("\n").append(receiveString);
                }
                certdatafile.close();
                readData = stringBuilder.toString();
            } else {
                PrintLog.d(" Certificate File is empty ");
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        PrintLog.d("readData >>>>> " + readData);
        return readData;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.url);
        dest.writeString(this.port);
        dest.writeString(this.alias);
        dest.writeString(this.estUsername);
        dest.writeString(this.estPassword);
        dest.writeString(this.certificateFilePath);
        dest.writeString(this.certData);
    }

    /**
     * Field order must mirror writeToParcel exactly, or every later string lands in the wrong
     * field.
     */
    protected ESTConfig(Parcel in) {
        this.url = in.readString();
        this.port = in.readString();
        this.alias = in.readString();
        this.estUsername = in.readString();
        this.estPassword = in.readString();
        this.certificateFilePath = in.readString();
        // certData is restored as it was sent and is not re-read from certificateFilePath, so the
        // receiving side does not need the file.
        this.certData=in.readString();
    }

    public static final Parcelable.Creator<ESTConfig> CREATOR = new Parcelable.Creator<ESTConfig>() {
        @Override
        public ESTConfig createFromParcel(Parcel source) {
            return new ESTConfig(source);
        }

        @Override
        public ESTConfig[] newArray(int size) {
            return new ESTConfig[size];
        }
    };
}
