package payment;

import java.util.Map;

/**
 * The reply of Alipay's PayTask.payV2 (a map with resultStatus, result, memo); "9000" is a paid
 * order, any other status is not.
 */
public class PayResult {
    private final String resultStatus;
    private final String result;

    public PayResult(Map<String, String> rawResult) {
        resultStatus = rawResult == null ? null : rawResult.get("resultStatus");
        result = rawResult == null ? null : rawResult.get("result");
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResult() {
        return result;
    }
}
