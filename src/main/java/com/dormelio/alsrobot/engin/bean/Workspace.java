package com.dormelio.alsrobot.engin.bean;

/**
 * A plain data holder with one getter and setter per field and no validation.
 */
public class Workspace {

    /**
     * buildName and productName are typed Object, so they can hold any value, and callers must
     * check or cast what the getters return.
     */
    private Object buildName;
    private Object productName;
    /**
     * The int fields default to 0 until a setter or deserializer assigns them.
     */
    private int robotForm;
    private String boardName;
    private String screenshot;
    private int isOfficial;
    private String name;

    public Object getBuildName() {
        return buildName;
    }

    public void setBuildName(Object buildName) {
        this.buildName = buildName;
    }

    public Object getProductName() {
        return productName;
    }

    public void setProductName(Object productName) {
        this.productName = productName;
    }

    public int getRobotForm() {
        return robotForm;
    }

    public void setRobotForm(int robotForm) {
        this.robotForm = robotForm;
    }

    public String getBoardName() {
        return boardName;
    }

    public void setBoardName(String boardName) {
        this.boardName = boardName;
    }

    public String getScreenshot() {
        return screenshot;
    }

    public void setScreenshot(String screenshot) {
        this.screenshot = screenshot;
    }

    public int getIsOfficial() {
        return isOfficial;
    }

    public void setIsOfficial(int isOfficial) {
        this.isOfficial = isOfficial;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        // String fields are printed inside single quotes, and a null one shows as 'null'. Object
        // and int fields are printed without quotes through their own string form.
        return "Workspace{" +
                "buildName=" + buildName +
                ", productName=" + productName +
                ", robotForm=" + robotForm +
                ", boardName='" + boardName + '\'' +
                ", screenshot='" + screenshot + '\'' +
                ", isOfficial=" + isOfficial +
                ", name='" + name + '\'' +
                '}';
    }
}
