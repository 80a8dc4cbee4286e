/*
 * Pairs one Paygo setting kind with its new on or off value.
 */
package lt.selsalix.vodafonezambia.models

class PaygoSettingsUpdate(var code: PaygoSettingCode, var value: Boolean)
