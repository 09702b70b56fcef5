package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.util.Random;
import java.util.Vector;

/**
 * sms payment tool.
 */
public class SmsCodeUtil {
    private static final Random random = new Random();

    private static String[] selectPaymentParams(String cpId, String gameId, String actionId, String modelId, int price) {
        try {
            String dcnConfig = readDcnConfig();
            String chargeCodes = findConfigValue(dcnConfig, "DJSMSCode3");
            boolean found = false;
            Vector codeCandidates = null;
            if (chargeCodes != null && chargeCodes.length() != 0) {
                chargeCodes = decodeChars(chargeCodes);
                String key = null;
                String[] codes = splitString(chargeCodes, ";");
                codeCandidates = new Vector();
                for (int i = 0, len = codes.length; i < len; i++) {
                    int signPos = codes[i].indexOf("|");
                    if (signPos > 0) {
                        key = codes[i].substring(0, signPos);
                        int monKey = Integer.parseInt(codes[i].substring(signPos + 1));
                        if (price == monKey) {
                            found = true;
                            codeCandidates.addElement(key);
                        }
                    }
                }
            }
            if (!found) {
                throw new IllegalArgumentException("必须提供至少一个收费代码！");
            }
            if (!found) return null;
            int randIdx = randomIndex(codeCandidates.size());
            String chargeNumber = (String) codeCandidates.elementAt(randIdx);
            return buildPaymentParams(dcnConfig, chargeNumber, String.valueOf(price), cpId, gameId, actionId, modelId);
        } catch (IOException e) {
            e.printStackTrace();
            throw new IllegalArgumentException("未找到收费代码！");
        }
    }

    private static String[] buildPaymentParams(String dcn, String chargeNumber, String price, String cpId, String gameId, String actionId, String modelId) {
        String free_code = decodeChars(findConfigValue(dcn, "DJSMSDest3"));
        String charge_code = null;
        String charge_prompt = findConfigValue(dcn, "DJSMSDesc3");

        StringBuffer buffer = new StringBuffer();
        String key = "#MONEY#";
        int keyPos = charge_prompt.indexOf(key);
        if (keyPos != -1) {
            buffer.append(charge_prompt.substring(0, keyPos));
            buffer.append(price);
            buffer.append(charge_prompt.substring(keyPos + key.length()));
            charge_prompt = buffer.toString();
        }

        boolean shortCode = "1".equals(findConfigValue(dcn, "DJSMSShortCode3"));

        String chanId = decodeChars(findConfigValue(dcn, "DJSMSChan3"));
        if (shortCode) {
            //编码成5位字符
            charge_code = new StringBuffer().append(chargeNumber).append(encodeBase62(cpId, gameId, chanId)).toString();
        } else {
            charge_code = new StringBuffer().append(chargeNumber).append(cpId).append(gameId).append(actionId).append(modelId).append(chanId).toString();
        }

        String free_number = decodeChars(findConfigValue(dcn, "DJSMSFree3"));
        String[] result = new String[]{free_code, charge_code, price, charge_prompt, "2", free_number};
        return result;
    }

    /**
     * create a PayInfo.
     */
    public static PayInfo createPayInfo(String cpId, String gameId, String actionId, String modelId, int price) {
        validateArgs(cpId, gameId, actionId, modelId, price);
        PayInfo payInfo = new PayInfo();
        String[] payParam = selectPaymentParams(cpId, gameId, actionId == null ? "00" : actionId, modelId == null ? "000" : modelId, price);
        payInfo.setChargeNumber(payParam[0]);
        payInfo.setChargeContent(payParam[1]);
        int singlePrice = Integer.parseInt(payParam[2]);
        payInfo.setPrice(singlePrice);
        payInfo.setPrompt(payParam[3]);
        payInfo.setCount(price / singlePrice);
        if ("2".equals(payParam[4])) {
            payInfo.setFreeNumber(payParam[5]);
            payInfo.setFreeContent(payInfo.getChargeContent());
            payInfo.setCharged(true);
        }
        return payInfo;
    }

    private static boolean isNumeric(String srcStr) {
        try {
            Integer.parseInt(srcStr);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    private static void validateArgs(String cpId, String gameId, String actionId, String modelId, int price) {
        if ((cpId == null || gameId == null
                || cpId.length() != 3 || gameId.length() != 3
                || (!isNumeric(cpId)) || !isNumeric(gameId))) {
            throw new IllegalArgumentException("无效厂商、游戏ID！");
        }
        if (actionId != null) {
            if ((actionId.length() != 2 || ((!isNumeric(actionId))))) {
                throw new IllegalArgumentException("无效动作ID！");
            }
        }
        if (modelId != null) {
            if ((modelId.length() != 3 || ((!isNumeric(modelId)))))
                throw new IllegalArgumentException("无效机型ID！");
        }
        if ((price <= 0 || price > 30)) {
            throw new IllegalArgumentException("无效计费金额！");
        }
        if (price % 2 != 0) {
            throw new IllegalArgumentException("无效计费金额！");
        }
    }

    private static String readDcnConfig() throws IOException {
        StringBuffer stringBuffer = new StringBuffer();
        String result = null;
        InputStream is = null;
        try {
            Object generator = new Object();
            is = generator.getClass().getResourceAsStream("/dcn.bin");
            byte[] buffer = new byte[512];
            int read = 0;
            while ((read = is.read(buffer)) > 0) {
                stringBuffer.append(new String(buffer, 0, read, "UTF-8"));
            }
        } finally {
            if (is != null)
                is.close();
        }
        result = stringBuffer.toString().replace('\r', ' ');

        return result;
    }

    private static String findConfigValue(String sourceStr, String propName) {
        String result = null;
        int begin = 0, end = 0;
        end = sourceStr.indexOf("\n");
        while (end > 0) {
            String str = sourceStr.substring(begin, end).trim();
            if (str.startsWith(propName)) {
                result = str.substring(str.indexOf(':') + 1);
                break;
            } else {
                begin = end + 1;
                end = sourceStr.indexOf("\n", begin);
            }
        }
        return result;
    }

    private static String[] splitString(String source, String delims) {

        Vector tokenList = new Vector();
        int offset = 0;
        int delimLength = delims.length();
        while (source.indexOf(delims, offset) >= offset) {
            int next = source.indexOf(delims, offset);
            if (next == offset) {
                tokenList.addElement("");
            } else {
                tokenList.addElement(source.substring(offset, next));
            }
            offset = next + delimLength;
        }
        if (offset < source.length()) {
            tokenList.addElement(source.substring(offset));
        } else {
            tokenList.addElement("");
        }
        String[] strArray = new String[tokenList.size()];
        tokenList.copyInto(strArray);
        return strArray;
    }

    private static String decodeChars(String chars) {
        byte[] allChars = chars.substring(0, chars.length() - 1).getBytes();
        byte[] result = new byte[allChars.length];
        byte b = 0;

        for (int i = 0; i < allChars.length; i++) {
            b = allChars[i];
            if (b >= 0x30 && b <= 0x39) {
                b = (byte) (b + (b <= 0x32 ? 7 : -3));
            } else if (b >= 0x41 && b <= 0x5A) {
                b = (byte) (b + (b <= 0x43 ? 23 : -3));
            }
            result[i] = b;
        }
        return new String(result);
    }

    private static String encodeBase62(String cpid, String gameId, String account) {
        int code = Integer.parseInt(new StringBuffer().append(cpid).append(gameId).append(account).toString());
        if (code > 916132831) {
            throw new IllegalArgumentException(new StringBuffer("cpId:").append(cpid)
                    .append("gameId:").append(gameId).append("channelId:").append(account)
                    .append(", too large! unsupports!@_@").toString());
        }
        byte[] result = new byte[200];
        int i = 0, b = 0;

        while (true) {
            b = code % 62;
            byte ch;
            if (b >= 10 && b < 36) {
                ch = (byte) (b - 10 + 'A');
            } else if (b >= 36 && b < 62) {
                ch = (byte) (b - 36 + 'a');
            } else {
                ch = (byte) (b - 0 + '0');
            }
            result[i++] = ch;
            if (code < 62) {
                break;
            }
            code = (code - b) / 62;
        }
        String targetStr = new String(filterPositiveBytes(result));
        int padLength = 5 - targetStr.length();
        if (padLength == 0) {
            return targetStr;
        }
        StringBuffer resultBuf = new StringBuffer();
        for (int padIndex = 0; padIndex < padLength; padIndex++) {
            resultBuf.append('0');
        }
        resultBuf.append(targetStr);
        return resultBuf.toString();
    }

    public static int randomIndex(int count) {
        int seed = random.nextInt();
        if (seed < 0) {
            seed *= -1;
        }
        return seed % count;

    }

    private static byte[] filterPositiveBytes(byte[] bb) {
        byte[] bbb = new byte[bb.length];
        int cnt = 0;
        for (int i = 0; i < bb.length; i++) {
            byte b = bb[i];
            if (b > 0) {
                cnt++;
            }
            bbb[bb.length - i - 1] = b;
        }
        byte[] d = new byte[cnt];
        for (int j = 0; j < cnt; j++) {
            d[j] = bbb[bbb.length - cnt + j];
        }
        return d;
    }

}
