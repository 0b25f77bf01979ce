// Small replacement of the maker's library for this build.
package com.nokia.em.bts.rp.master.filetransfer;

/**
 * Where a file lies on an FTP server and how to log in there. Callers use several names for one
 * value: each alias below reads or writes the same field.
 */
public class FileTransferInfo {

    private String host = "";
    private int port;
    private String userName = "";
    private char[] password;
    private String path = "";
    private String fileName = "";
    private String type = "";
    private String status = "";
    private String id;
    private String size = "";
    private String part = "";
    private String firstValue = "";
    private String secondValue = "";
    private String thirdValue = "";

    public FileTransferInfo() {
    }

    public FileTransferInfo(String host, int port, String userName, char[] password) {
        this.host = host;
        this.port = port;
        this.userName = userName;
        this.password = password;
    }

    public FileTransferInfo(String fileName, String address, String userName, char[] password) {
        this.fileName = fileName;
        this.host = address;
        this.userName = userName;
        this.password = password;
    }

    public String getHost() { return host; }
    public String getAddress() { return host; }
    public void setHost(String host) { this.host = host; }
    public void setAddress(String address) { this.host = address; }
    public void setServerAddress(String address) { this.host = address; }

    public int getPort() { return port; }
    public void setPort(int port) { this.port = port; }

    public String getUserName() { return userName; }
    public void setUserName(String userName) { this.userName = userName; }

    public char[] getPassword() { return password; }
    public void setPassword(char[] password) { this.password = password; }
    public void setSecret(char[] secret) { this.password = secret; }

    public String getPath() { return path; }
    public String getFilePath() { return path; }
    public String getSource() { return path; }
    public void setRemotePath(String path) { this.path = path; }
    public void setDirectory(String directory) { this.path = directory; }

    public String getFileName() { return fileName; }
    public String getName() { return fileName; }
    public String getTargetName() { return fileName; }
    public String getTarget() { return fileName; }
    public char[] getRawName() { return fileName == null ? new char[0] : fileName.toCharArray(); }
    public void setFileName(String fileName) { this.fileName = fileName; }
    public void setTargetName(String name) { this.fileName = name; }
    public void setName(String name) { this.fileName = name; }
    public void setName(char[] name) { this.fileName = new String(name); }

    public String getType() { return type; }
    public void setType(String type) { this.type = type; }
    public String getStatus() { return status; }
    public void setStatus(String status) { this.status = status; }

    public void setId(String id) { this.id = id; }
    public void setSize(String size) { this.size = size; }
    public void setPart(String part) { this.part = part; }
    public void setFirstValue(String value) { this.firstValue = value; }
    public void setSecondValue(String value) { this.secondValue = value; }
    public void setThirdValue(String value) { this.thirdValue = value; }

    @Override
    public String toString() {
        return userName + "@" + host + ":" + port + "/" + (path == null || path.isEmpty() ? fileName : path);
    }
}
