package com.nortenia.matmsdk.dmtModule;

/** An amount in words, in the Indian system (thousand, lakh, crore). */
public class Currency {
    private static final String[] UNITS = {"", "One", "Two", "Three", "Four", "Five", "Six", "Seven", "Eight", "Nine", "Ten",
            "Eleven", "Twelve", "Thirteen", "Fourteen", "Fifteen", "Sixteen", "Seventeen", "Eighteen", "Nineteen"};
    private static final String[] TENS = {"", "", "Twenty", "Thirty", "Forty", "Fifty", "Sixty", "Seventy", "Eighty", "Ninety"};

    public static String convertToIndianCurrency(String amount) {
        long rupees = Long.parseLong(amount.trim());
        if (rupees == 0) return "Zero Rupees Only";
        return words(rupees).trim() + " Rupees Only";
    }

    private static String words(long n) {
        if (n >= 10000000) return words(n / 10000000) + " Crore " + words(n % 10000000);
        if (n >= 100000) return words(n / 100000) + " Lakh " + words(n % 100000);
        if (n >= 1000) return words(n / 1000) + " Thousand " + words(n % 1000);
        if (n >= 100) return words(n / 100) + " Hundred " + words(n % 100);
        if (n >= 20) return TENS[(int) n / 10] + " " + UNITS[(int) n % 10];
        return UNITS[(int) n];
    }
}
