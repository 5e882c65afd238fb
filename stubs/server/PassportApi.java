/*
 * Part of the platform stand-in (StandInServer): the owner groups, passports and waybills, escorts and monitoring records (passport tab).
 */
public class PassportApi {
    static void register() {
    }
}
