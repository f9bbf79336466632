/**
 * Holds the game's Vietnamese interface text as public static, non-final fields, so any caller can
 * read or overwrite them: menu and panel tab labels, hints, price and level texts, time words, and
 * error, warning and confirmation messages. Some fields get their values in their declarations and
 * the rest in the static initializer, so each is set once class initialization finishes. Several
 * templates, such as needCoinsMsg and nextLevelText, mark the slot for a value with '#'.
 * fillPlaceholder passes a template, the marker "#" and the value to MiscUtil.replaceAll and
 * returns that result, e.g. needCoinsMsg with "50".
 */
public final class GameStrings {
    // Menu tab labels
    public static String[] menuTabs = {
        "Hành trang", "Kỹ năng", "Tiềm năng", "Thông tin", "Trang bị"
    };

    // Panel tab labels
    public static String[] tailorTabs = {"Tiệm Y Phục", "Hành trang"};
    public static String[] hatTabs = {"Nón", "Hành trang"};
    public static String[] shirtTabs = {"Áo", "Hành trang"};
    public static String[] glovesTabs = {"Găng tay", "Hành trang"};
    public static String[] pantsTabs = {"Quần", "Hành trang"};
    public static String[] shoesTabs = {"Giày", "Hành trang"};
    public static String[] necklaceTabs = {"Dây chuyền", "Hành trang"};
    public static String[] ringTabs = {"Nhẫn", "Hành trang"};
    public static String[] pendantTabs = {"Ngọc bội", "Hành trang"};
    public static String[] charmTabs = {"Bùa", "Hành trang"};

    public static String[] weaponTabs = {"Binh khí", "Hành trang"};
    public static String[] medicineTabs = {"Dược phẩm", "Hành trang"};
    public static String[] pillTabs = {"Dược phẩm", "Hành trang"};
    public static String[] foodTabs = {"Thức ăn", "Hành trang"};
    public static String[] mealTabs = {"Thức ăn", "Hành trang"};

    public static String[] upgradeTabs = {"Nâng cấp", "Hành trang"};
    public static String[] gemRefineTabs = {"Luyện đá", "Hành trang"};
    public static String[] chestTabs = {"Rương đồ", "Hành trang"};
    public static String[] stallTabs = {"Gian hàng 1", "Gian hàng 2"};
    public static String[] splitTabs = {"Tách", "Hành trang"};
    public static String[] tradeTabs = {"Giao dịch", "Hành trang"};

    // Hints and common messages
    public static String[] autoUseHints = {"Ưu tiên sử dụng yên", "nếu không đủ sẽ sử dụng xu"};
    public static String[] upgradeLimitHints = {"Đã nâng cấp tối đa", "nếu không đủ sẽ sử dụng xu"};
    public static String[] splitHints = {"Trang bị sau khi tách sẽ trở", "về trạng thái ban đầu", "Trang bị đã được tách"};
    public static String lockWord = "khóa";
    public static String lockLabel = "Khóa";
    public static String gemLevelLabel = "Đá cấp";
    public static String needCoinsMsg = "Cần: # xu";
    public static String probabilityLabel = "Xác xuất";
    public static String addLabel = "Cộng";
    public static String lockedLabel = "Đã khóa";
    public static String unlockedLabel = "Không khóa";
    public static String expiryLabel = "Hạn sử dụng";
    public static String sellPriceCoins = "Giá bán: # xu";
    public static String sellPriceYen = "Giá bán: # yên";
    public static String buyPriceCoins = "Giá mua: # xu";
    public static String buyPriceYen = "Giá mua: # yên";
    public static String buyPriceAmount = "Giá mua: # lượng";
    public static String buyPriceLockedAmount = "Giá mua: # lượng khóa";
    public static String nextLevelText = "Cấp kế: cấp #";
    public static String currentLevelText = "Cấp hiện tại: cấp #";
    public static String maxLevelLabel = "Cấp tối đa";
    public static String maxLevelReachedMsg = "Đã đạt cấp độ tối đa";
    public static String requiredLevelMsg = "Yêu cầu: trình độ cấp";
    public static String classLabel = "Lớp: ";
    public static String questLabel = "Nhiệm vụ";

    public static String[] menuNames = {
        "Cửa hàng", "Bản thân", "Bản đồ", "Nhiệm vụ", "Thoát",
        "Trang sức", "Binh khí", "Dược khóa", "Dược phẩm", "Tạp hóa khóa",
        "Tạp hóa", "Cường hóa", "Luyện hóa", "Luyện hóa khóa", "Thủ khố",
        "Tách trang bị", "Khu vực", "Giao dịch"
    };
    public static String[] combatModeLabels = {"Hỗ trợ bị động", "Chủ động sử dụng"};
    public static String[] statLabels;
    public static String[] infoLabels;
    public static String[] genderNames;
    public static String[] attributeNames;

    public static String potentialPointsLabel;
    public static String skillPointsLabel;
    public static String noMpMsg;
    public static String onlyUnlockedItemMsg;
    public static String gemRefineItemMsg;
    public static String upgradeSelectMsg;
    public static String cannotUpgradeMsg;
    public static String maxUpgradedMsg;
    public static String splitSelectMsg;
    public static String tradeFullMsg;
    public static String gemCountFullMsg;
    public static String notEnoughAddPointsMsg;
    public static String noAddPointsEnteredMsg;
    public static String enterPointsPrompt;
    public static String enterCoinPrompt;
    public static String enterAmountPrompt;
    public static String coinLabel;
    public static String yenLabel;
    public static String amountLabel;
    public static String putInBagMsg;
    public static String useItemWarnMsg;
    public static String sellItemWarnMsg;
    public static String[][] equipmentKeywords;

    public static String[] schoolNames;
    public static String[] elementAttributeNames;
    public static String noCoinsEnteredMsg;
    public static String youReceivedMsg;
    public static String notEnteredAmountMsg;
    public static String cannotSellUpgradedMsg;
    public static String notEnoughCoinsStoreMsg;
    public static String notEnoughCoinsWithdrawMsg;
    public static String notEnoughAmountSellMsg;
    public static String[] gemRefineResults;
    public static String[][] upgradeResults;
    public static String monthWord;
    public static String weekWord;
    public static String dayWord;
    public static String hourWord;
    public static String secondWord;
    public static String minuteWord;
    public static String effectLabel;
    public static String rangeLabel;
    public static String mpLossLabel;
    public static String castRangeLabel;
    public static String lowRefineRateMsg;
    public static String genderMismatchMsg;
    public static String levelRequirementNotMetMsg;
    public static String gemMaxLevelMsg;
    public static String refineWarnMsg;
    public static String notEnoughCoinsRefineMsg;
    public static String notEnoughCoinsUpgradeMsg;
    public static String upgradeRateTooHighMsg;
    public static String upgradeWarnMsg;
    public static String cannotSplitUnupgradedMsg;
    public static String bagFullMsg;
    public static String confirmSplitMsg;
    public static String tradeInvitationMsg;

    public static String[] genderOptions;
    public static String areaLabel;
    public static String playerLabel;
    public static String[][] schoolAreaNames;
    public static String[] equipmentCategories;
    public static String[] attackModes;
    public static String[] elementNames;
    public static String[] playerInfoLabels;
    public static String skillNotReadyMsg;
    public static String noWeaponMsg;
    public static String itemLockedMsg;
    public static String foodEffectDoneMsg;
    public static String noMpPotionMsg;
    public static String noHpPotionMsg;
    public static String inAreaMsg;
    public static String[] questHintMsgs;
    public static String[] respawnOptions;

    static {
        String pointsMsg =
            "Bạn đã hết điểm kỹ năng." +
            " Vui lòng đánh lên level để có thêm điểm kỹ năng";
        String pointsMsgPot =
            "Bạn đã hết điểm tiềm năng." +
            " Vui lòng đánh lên level để có thêm điểm tiềm năng";
        String[] skillPointMsgs = new String[] {pointsMsg, pointsMsgPot};

        statLabels = new String[] {
            "Nhân vật: ", "Trị PK: ", "Trình độ: ", "Lớp: ", "",
            "HP: ", "MP: ", "Tốc độ: ", "Tấn công: ", "Hỏa chống: ",
            "Băng chống: ", "Phong chống: ", "Độ chính xác: ",
            "Khả năng né đòn: ", "Chí mạng: ", "Phản đòn cận chiến: ",
            "Tương khắc: ", "Tương sinh: "
        };
        infoLabels = new String[] {"Tên: ", "Giới tính: ", "Tóc: "};
        genderNames = new String[] {"Nữ", "Nam"};
        attributeNames = new String[] {"Sức mạnh", "Thân pháp", "Nội công", "Ngoại công"};
        potentialPointsLabel = "Điểm tiềm năng";
        skillPointsLabel = "Điểm kỹ năng";
        noMpMsg = "Không đủ MP sử dụng";
        onlyUnlockedItemMsg = "Chỉ được vật phẩm không khóa";
        gemRefineItemMsg = "Chỉ được chọn vật phẩm đá để luyện cấp";
        upgradeSelectMsg = "Chỉ được chọn đá và trang bị để nâng cấp";
        cannotUpgradeMsg = "Trang bị không thể nâng cấp";
        maxUpgradedMsg = "Trang bị đã nâng cấp tối đa";
        splitSelectMsg = "Chỉ được chọn trang bị mới có thể tách được";
        tradeFullMsg = "Vật phẩm giao dịch đã đầy";
        gemCountFullMsg = "Số lượng đá đã đầy";
        notEnoughAddPointsMsg = "Bạn không đủ điểm cộng";
        noAddPointsEnteredMsg = "Bạn chưa nhập điểm cộng";
        enterPointsPrompt = "Nhập điểm";
        enterCoinPrompt = "Nhập Xu";
        enterAmountPrompt = "Nhập số lượng";
        coinLabel = "Xu";
        yenLabel = "Yên";
        amountLabel = "Lượng";
        putInBagMsg = "Cất vào hành trang";
        useItemWarnMsg = "Sau khi sử dụng vật phẩm sẽ bị khóa. Bạn có muốn sử dụng không?";
        sellItemWarnMsg = "Sau khi bán vật phẩm sẽ không thể phục hồi. Bạn có muốn bán vật phẩm này không?";
        equipmentKeywords = new String[][] {
            {"nón"}, {"vũ", "khí"}, {"áo"}, {"liên"}, {"găng", "tay"},
            {"nhẫn"}, {"quần"}, {"bội"}, {"giày"}, {"bùa"},
            {"thú", "cưỡi"}, {"bí", "kíp"}
        };

        schoolNames = new String[] {
            "Chưa vào trường", "Trường: Hirosaki", "Trường: Ookaza", "Trường: Haruna"
        };
        elementAttributeNames = new String[] {
            "", "Thuộc tính: Hỏa", "Thuộc tính: Thủy", "Thuộc tính: Phong"
        };
        noCoinsEnteredMsg = "Bạn chưa nhập vào số xu";
        youReceivedMsg = "Bạn nhận được";
        notEnteredAmountMsg = "Bạn chưa nhập vào số lương";
        cannotSellUpgradedMsg = "Không thể bán trang bị đã nâng cấp";
        notEnoughCoinsStoreMsg = "Bạn không đủ xu để cất";
        notEnoughCoinsWithdrawMsg = "Bạn không đủ xu để rút";
        notEnoughAmountSellMsg = "Bạn không đủ số lượng để bán";
        gemRefineResults = new String[] {"Luyện đá thành công", "Luyện đá thất bại"};
        upgradeResults = new String[][] {
            {"Nâng cấp thành công"},
            {"Nâng cấp thất bại", "Trang bị không đổi"}
        };
        monthWord = "tháng";
        weekWord = "tuần";
        dayWord = "ngày";
        hourWord = "giờ";
        secondWord = "giây";
        minuteWord = "phút";
        effectLabel = "Ảnh hưởng";
        rangeLabel = "Phạm vi";
        mpLossLabel = "MP mất";
        castRangeLabel = "Khoảng cách thi triển";
        lowRefineRateMsg = "Tỉ lệ luyện đá quá thấp";
        genderMismatchMsg = "Giới tính không phù hợp";
        levelRequirementNotMetMsg = "Trình độ của bạn chưa đạt yêu cầu";
        gemMaxLevelMsg = "Đá đã đạt cấp độ tối đa";
        refineWarnMsg = "Sau khi luyện đá sẽ ra đá bị khóa. Bạn có muốn luyện đá không?";
        notEnoughCoinsRefineMsg = "Bạn không đủ xu để luyện đá";
        notEnoughCoinsUpgradeMsg = "Bạn không đủ xu để nâng cấp trang bị";
        upgradeRateTooHighMsg = "Không thể nâng cấp khi tỉ lệ vượt quá 200%";
        upgradeWarnMsg = "Sau khi nâng cấp trang bị sẽ bị khóa. Bạn có muốn nâng cấp không?";
        cannotSplitUnupgradedMsg = "Không thể tách trang bị chưa nâng cấp";
        bagFullMsg = "Hành trang không đủ chỗ trống";
        confirmSplitMsg = "Bạn có thật sự muốn tách không?";
        tradeInvitationMsg = "mời bạn giao dịch. Bạn có muốn giao dịch không?";

        genderOptions = new String[] {"Giới tính: nữ", "Giới tính: nam"};
        areaLabel = "Khu vực";
        playerLabel = "Người chơi";
        schoolAreaNames = new String[][] {
            {"Trường Hirosaki"}, {"Trường Haruna"}, {"Trường Ookaza"},
            {"Làng", "Làng Kojin", "Làng Sanzu", "Làng Tone", "Làng chài",
             "Làng Chakumi", "Làng Echigo", "Làng Oshin"},
            {"Khu vực"}
        };
        equipmentCategories = new String[] {
            "Nón", "Vũ khí", "Áo", "Dây chuyền", "Găng tay",
            "Nhẫn", "Quần", "Ngọc bội", "Giày", "Bùa"
        };
        attackModes = new String[] {"Kích ẩn", "Kích cấp độ"};
        elementNames = new String[] {"", "Hỏa", "Thủy", "Phong"};
        playerInfoLabels = new String[] {"Nhân vật", "Level", "Lớp: "};
        String accMsg1 = "Chưa có tài khoản xin";
        String accMsg2 = "chọn menu đăng ký.";
        skillNotReadyMsg = "Chiêu này chưa thể sử dụng";
        noWeaponMsg = "Bạn chưa có vũ khí hoặc vũ khí không thích hợp." +
            " Xin vào Menu/Bản Thân/Trang bị để kiểm tra.";
        itemLockedMsg = "Vật phẩm đã bị khóa";
        foodEffectDoneMsg = "Đã hết hiệu quả thức ăn";
        noMpPotionMsg = "Đã hết bình MP";
        noHpPotionMsg = "Đã hết bình HP";
        inAreaMsg = "Bạn đang ở khu vực này.";
        questHintMsgs = new String[] {
            "Hiện tại bạn chưa có nhiệm vụ. Hãy", "tìm npc có dấu chấm hỏi trên đầu ở",
            "để nhận nhiệm vụ.", "Bạn đã hoàn thành hết nhiệm vụ",
            "phiên bản này, vui lòng chờ cho", "đến khi ra phiên bản tiếp theo."
        };
        respawnOptions = new String[] {
            "Kiệt sức", "Nằm chờ", "Về làng", "Hồi sinh tại chỗ"
        };
    }

    public static String fillPlaceholder(String template, String value) {
        return MiscUtil.replaceAll(template, "#", value);
    }

}
