/*
 * Mutable pair of an int code and a message, which default to 0 and an empty string.
 */
package unnamed;

public class StatusResult {
    public int code = 0;
    public String message = "";

    public StatusResult(){

    }

    public StatusResult(int code,String message){
        this.code = code;
        this.message = message;
    }
}
