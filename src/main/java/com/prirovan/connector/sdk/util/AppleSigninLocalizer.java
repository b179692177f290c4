/*
 * Picks a localized "Sign in with Apple" label from a Locale's language code, and for Chinese also
 * from its country code. Any unlisted language, and Chinese with an unlisted or empty country,
 * falls back to the English text. The method is pure and static and reads nothing but the two
 * locale codes.
 */
package com.prirovan.connector.sdk.util;

import java.util.Locale;

public class AppleSigninLocalizer {

    /**
     * Matching uses locale.getLanguage(), so only the language part decides the text, except for
     * Chinese; for example, fr_CA and fr_FR both get the French label.
     */
    public static String getButtonText(Locale locale) {
        String currentLanguage = locale.getLanguage();
        String buttonText;
        switch (currentLanguage) {
            case "hr":
                buttonText = "Prijava s Appleom"; //Croatian
                break;
            case "da":
                buttonText = "Log ind med Apple"; //Danish
                break;
            case "nl":
                buttonText = "Log in met Apple"; //Dutch
                break;
            case "en":
                buttonText = "Sign in with Apple"; //English
                break;
            case "fi":
                buttonText = "Kirjaudu sisään Applella"; //Finnish
                break;
            case "fr":
                buttonText = "Connexion avec Apple"; //French
                break;
            case "de":
                buttonText = "Mit Apple anmelden"; //German
                break;
            case "he":
            // Java's Locale reports Hebrew under the legacy code "iw", so both codes are matched
            // to get the same label whichever form a locale returns.
            case "iw":
                buttonText = "התחברות באמצעות Apple"; //Hebrew
                break;
            case "hu":
                buttonText = "Bejelentkezés az Apple-lel"; //Hungarian
                break;
            case "id":
            // Likewise, "in" is the legacy code Java's Locale uses for Indonesian, so both forms
            // map to one label.
            case "in":
                buttonText = "Masuk dengan Apple"; //Indonesian
                break;
            case "it":
                buttonText = "Accedi con Apple"; //Italian
                break;
            case "ja":
                buttonText = "Appleでサインイン"; //Japanese
                break;
            case "ko":
                buttonText = "Apple로 로그인"; //Korean
                break;
            case "ms":
                buttonText = "Daftar masuk dengan Apple"; //Malay
                break;
            case "no":
                buttonText = "Logg på med Apple"; //Norsk
                break;
            case "pl":
                buttonText = "Zaloguj się, używając konta Apple"; //Polish
                break;
            case "pt":
                buttonText = "Iniciar sessão com a Apple"; //Portuguese
                break;
            case "ru":
                buttonText = "Вход с Apple"; //Russian
                break;
            case "zh":
                // Chinese script depends on region: HK and TW get the first label, CN the second;
                // zh with no country, or with any other region, gets English.
                switch (locale.getCountry()) {
                    case "HK":    // Hong Kong
                    case "TW":    // Taiwan
                        buttonText = "使用Apple登入"; //Traditional Chinese
                        break;
                    case "CN":    // China
                        buttonText = "通过Apple登录";
                        break;
                    // The break after the inner switch ends the outer case, so this default cannot
                    // fall through into the Spanish case.
                    default:
                        buttonText = "Sign in with Apple";

                }
                break;
            case "es":
                buttonText = "Iniciar sesión con Apple"; //Spanish
                break;
            case "sv":
                buttonText = "Logga in med Apple"; //Swedish
                break;
            case "th":
                buttonText = "ลงชื่อเข้าด้วย Apple"; //Thai
                break;
            case "tr":
                buttonText = "Apple ile Giriş Yap"; //Turkish
                break;
            case "uk":
                buttonText = "Увійти з Apple"; //Ukrainian
                break;
            case "vi":
                buttonText = "Đăng nhập bằng Apple"; //Vietnamese
                break;
            case "ar":
                buttonText = "تسجيل الدخول باستخدام Apple"; //ARABIC
                break;
            case "ca":
                buttonText = "Inicia sessió amb Apple"; //CATALAN
                break;
            case "cs":
                buttonText = "Přihlásit se přes Apple"; //CZECH
                break;
            case "el":
                buttonText = "Σύνδεση μέσω Apple"; //GREEK
                break;
            case "hi":
                buttonText = "Apple से साइन इन करें"; //HINDI
                break;
            case "ro":
                buttonText = "Autentificați\u2011vă cu Apple"; //ROMANIAN
                break;
            case "sk":
                buttonText = "Prihlásiť sa cez Apple"; //SLOVAK
                break;
            // Reached for every language code not listed above, including an empty one.
            default:
                buttonText = "Sign in with Apple"; //English
        }
        return buttonText;
    }
}
