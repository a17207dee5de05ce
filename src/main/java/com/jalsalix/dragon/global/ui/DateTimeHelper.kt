/*
 * Picks date and date-time formatters by the device's default language. Any English-language
 * locale gets fixed English patterns with a weekday, an abbreviated month followed by a period,
 * and "at" before a 12-hour time. Every other locale gets the medium localized style. The getters
 * check the locale on each access, so a language change takes effect on the next call.
 */
package com.jalsalix.dragon.global.ui

import java.time.ZoneId
import java.time.format.DateTimeFormatter
import java.time.format.FormatStyle
import java.util.Locale

object DateTimeHelper {
    /**
     * The English formatters carry the system zone read once at object initialization, so an
     * offset date-time is shown converted to that zone. The localized formatters use the value's
     * own local date and time instead.
     */
    private val ENGLISH_SHORT_DATE_TIME_FORMATTER = DateTimeFormatter
        .ofPattern("LLL'.' d 'at' h':'mm a", Locale.ENGLISH)
        .withZone(ZoneId.systemDefault())
    private val ENGLISH_DATE_FORMATTER: DateTimeFormatter = DateTimeFormatter
        .ofPattern("EEEE, LLL'.' d", Locale.ENGLISH)
        .withZone(ZoneId.systemDefault())
    private val ENGLISH_DATE_TIME_FORMATTER: DateTimeFormatter = DateTimeFormatter
        .ofPattern("EEEE, LLL'.' d 'at' h':'mm a", Locale.ENGLISH)
        .withZone(ZoneId.systemDefault())
    private val DATE_FORMATTER: DateTimeFormatter = DateTimeFormatter
        .ofLocalizedDate(FormatStyle.MEDIUM)
    private val DATE_TIME_FORMATTER: DateTimeFormatter = DateTimeFormatter
        .ofLocalizedDateTime(FormatStyle.MEDIUM)

    public val shortDateTimeFormatterForLocale: DateTimeFormatter
        get() {
            // displayLanguage is rendered in the default locale's language, so any English region
            // matches, while a French locale compares its names for French and English, which
            // differ.
            return if (Locale.getDefault().displayLanguage == Locale.ENGLISH.displayLanguage) {
                ENGLISH_SHORT_DATE_TIME_FORMATTER
            } else {
                // Outside English, the short variant falls back to the same medium date-time
                // formatter as dateTimeFormatterForLocale, so there is no shorter form.
                DATE_TIME_FORMATTER
            }
        }

    public val dateFormatterForLocale: DateTimeFormatter
        get() {
            return if (Locale.getDefault().displayLanguage == Locale.ENGLISH.displayLanguage) {
                ENGLISH_DATE_FORMATTER
            } else {
                DATE_FORMATTER
            }
        }

    public val dateTimeFormatterForLocale: DateTimeFormatter
        get() {
            return if (Locale.getDefault().displayLanguage == Locale.ENGLISH.displayLanguage) {
                ENGLISH_DATE_TIME_FORMATTER
            } else {
                DATE_TIME_FORMATTER
            }
        }
}
