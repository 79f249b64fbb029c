/*
 * Checks CardsResult's JSON mapping. Snake_case keys fill nested objects and lists, and the result
 * survives a toString round trip. Missing keys leave field defaults, and text that is not JSON
 * parses to null.
 */
package me.garsavio.g7json;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import me.garsavio.Pedometer.Competition.WebResults.CardsResult;

@RunWith(RobolectricTestRunner.class)
public class JSONableObjectTest {
    /**
     * The first friend has a frozen flag and the second has none, so both a present and an absent
     * boolean are parsed.
     */
    private static final String CARDS = "{\"succeed\":true,\"result\":{"
            + "\"account\":{\"nick_name\":\"我\",\"union_id\":\"u-1\"},"
            + "\"friends\":[{\"nick_name\":\"小明\",\"step\":8200,\"frozen\":true},{\"nick_name\":\"小红\",\"step\":12500}]}}";

    @Test
    public void nestedObjectsAndListsSurviveTheTripToJsonAndBack() {
        CardsResult parsed = (CardsResult) new CardsResult().fromJSONString(CARDS);
        // Parsing the output of toString proves that serialisation writes the same keys that
        // parsing reads.
        CardsResult again = (CardsResult) new CardsResult().fromJSONString(parsed.toString());

        // The same assertions run on the direct parse and on the round-tripped copy.
        for (CardsResult result : new CardsResult[]{parsed, again}) {
            assertTrue(result.succeed);
            assertEquals("u-1", result.result.account.unionId);
            assertEquals(2, result.getFriends().size());
            assertEquals("小红", result.getFriends().get(1).getNickName());
            assertEquals(12500, result.getFriends().get(1).getSteps());
            assertTrue(result.getFriends().get(0).isFrozen());
        }
    }

    @Test
    public void missingKeysKeepTheirDefaultAndTextThatIsNoJsonGivesNull() {
        // Only err_msg is present, so succeed stays false and result stays null.
        CardsResult result = (CardsResult) new CardsResult().fromJSONString("{\"err_msg\":\"无数据\"}");
        assertFalse(result.succeed);
        assertNull(result.result);
        assertEquals("无数据", result.errMsg);

        // Input that does not parse yields null instead of an object with defaults.
        assertNull(new CardsResult().fromJSONString("<html>"));
    }
}
