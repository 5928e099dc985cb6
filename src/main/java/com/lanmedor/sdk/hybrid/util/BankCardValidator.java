/*
 * Luhn mod-10 helpers: checkSum computes the digit that would complete a number, and validate
 * checks a full number including its check digit.
 */
package com.lanmedor.sdk.hybrid.util;

public class BankCardValidator {

    public static int checkSum(String  cardNumber) {

        return checkSum(cardNumber,true);
    }

    /**
     * Walks from right to left, doubling the first, third and following digits. For example,
     * 7992739871 sums to 67, and 10 - 7 gives 3. With ignoreChkDigit false, the last character is
     * dropped first. A non-digit throws NumberFormatException.
     */
    public static int checkSum(String  cardNumber, boolean ignoreChkDigit) {

        int sum = 0;
        boolean alternate = true;
        if (!ignoreChkDigit)
            cardNumber = cardNumber.substring(0,cardNumber.length() - 1);
        for (int i = cardNumber.length() - 1; i >= 0; i--) {
            int n = Integer.parseInt(String.valueOf(cardNumber.charAt(i)));
            if (alternate) n *= 2;
            sum += sumToSingleDigit(n);
            alternate = !alternate;
        }
        int chk = sum%10;

        if (chk>0) chk = 10 - chk ;
        return chk;
    }

    /**
     * Digit sum, for example 16 gives 1 + 6 = 7, the same as subtracting 9.
     */
    private static int sumToSingleDigit(int n) {

        return (n<10)?n: sumToSingleDigit(n/10) + n%10;
    }

    /**
     * The rightmost digit is not doubled. 79927398713 totals 70 and is valid. An empty string
     * totals 0 and returns true.
     */
    public static boolean validate(String cardNumber){
        boolean isValid;
        int total=0;
        int lengthOfCardNumber = cardNumber.length();
        int positionCount=0;
        for (int i=(lengthOfCardNumber-1); i>=0; --i){
            int digit = Integer.parseInt(cardNumber.substring(i, i + 1));
            if ((positionCount%2)!=0){
                digit = digit * 2;
                if (digit>9) {
                    digit -= 9;
                }
            }
            positionCount++;
            total += digit;
        }
        if ((total%10)==0)
            isValid = true;
        else {
            isValid = false;
        }
        return isValid;
    }

}
