/*
 * A type name paired with a boxed Integer value. value may be null, and the type string is not
 * checked against any list.
 */
package at.dradatro.server.comm.resources.data.gamification;

/**
 * One typed value of a resource state, e.g. type "repetitions" with its count.
 */
public class GamificationResponseResourceStateValues {

    private String type;
    private Integer value;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public Integer getValue() {
        return value;
    }

    public void setValue(Integer value) {
        this.value = value;
    }
}
